// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig.
// There is no Firebase project: values come from a local Java properties file instead, looked up
// on every fetchAndActivate() in this order:
//   1. the file named by the system property "remoteconfig.file";
//   2. <app files dir>/remote_config.properties (needs FirebaseApp.initializeApp first);
//   3. the app asset remote_config.properties (needs FirebaseApp.initializeApp first);
//   4. remote_config.properties in the working directory (only when there is no app context).
// If none is found, the returned task fails, as a real fetch without network does.
// Tasks are real play-services-tasks Tasks, so listeners run on the main looper.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** System property naming the settings file. */
    public static final String SETTINGS_FILE_PROPERTY = "remoteconfig.file";
    /** Name of the settings file as an asset, in the files dir or in the working directory. */
    public static final String SETTINGS_FILE_NAME = "remote_config.properties";

    private static FirebaseRemoteConfig instance;

    private Properties active = new Properties();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Keeps the settings; the fetch interval is not applied (the local file is always re-read). */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Reads the settings file and makes its values the active ones. The task's result is true when
     * the active values changed, false when they were already the same.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        Properties loaded;
        try {
            loaded = loadSettings();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean changed = !loaded.equals(active);
        active = loaded;
        return Tasks.forResult(changed);
    }

    /** The active value, or "" when the key is absent. */
    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }

    /** True for 1, true, t, yes, y, on (any case); false otherwise or when absent. */
    public synchronized boolean getBoolean(String key) {
        String value = active.getProperty(key, "").trim().toLowerCase(Locale.ROOT);
        switch (value) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    /** The value as a long, or 0 when it is absent or not a number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(active.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static Properties loadSettings() throws IOException {
        String path = System.getProperty(SETTINGS_FILE_PROPERTY);
        if (path != null && !path.trim().isEmpty()) {
            return read(new FileInputStream(path.trim()));
        }
        Context context = appContext();
        if (context != null) {
            File inFiles = new File(context.getFilesDir(), SETTINGS_FILE_NAME);
            if (inFiles.isFile()) {
                return read(new FileInputStream(inFiles));
            }
            try {
                return read(context.getAssets().open(SETTINGS_FILE_NAME));
            } catch (FileNotFoundException e) {
                throw new FileNotFoundException("No remote config settings: set -D"
                        + SETTINGS_FILE_PROPERTY + ", or add " + inFiles + " or the asset "
                        + SETTINGS_FILE_NAME);
            }
        }
        File inWorkDir = new File(SETTINGS_FILE_NAME);
        if (inWorkDir.isFile()) {
            return read(new FileInputStream(inWorkDir));
        }
        throw new FileNotFoundException("No remote config settings: set -D" + SETTINGS_FILE_PROPERTY
                + " or call FirebaseApp.initializeApp(context) and add the asset " + SETTINGS_FILE_NAME);
    }

    private static Properties read(InputStream in) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }
}
