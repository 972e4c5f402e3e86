// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig.
// There is no Firebase project: values come from a local Java properties file instead, read on
// every fetchAndActivate(): the file named by the system property "remoteconfig.file", else the
// app's asset remote_config.properties. If it can't be read, the returned task fails, as a real
// fetch without network does.
// Tasks are real play-services-tasks Tasks, so listeners run on the main looper.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String SETTINGS_FILE_PROPERTY = "remoteconfig.file";
    private static final String SETTINGS_FILE_NAME = "remote_config.properties";

    private static FirebaseRemoteConfig instance;

    /**
     * Starts empty and lives only in memory, so until a fetchAndActivate succeeds every getter
     * gives its absent-key value; unlike this stub, the real Remote Config keeps activated values
     * on disk across app restarts and also answers in-app defaults.
     */
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch interval is not applied: the local file is always re-read. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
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
        return read(FirebaseApp.getInstance().getApplicationContext().getAssets().open(SETTINGS_FILE_NAME));
    }

    private static Properties read(InputStream in) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }
}
