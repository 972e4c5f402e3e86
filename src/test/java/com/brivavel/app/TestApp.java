/*
 * Shared helpers that run the app under Robolectric against a local BackendServer. backend()
 * starts that server once and writes a temporary properties file whose server_url_new points at
 * it, named by the remoteconfig.file system property. start() launches SplashActivity and then the
 * activity the splash starts. Robolectric only records started activities, so nextStarted and
 * follow turn a recorded intent into a running activity. waitFor drives the main looper between
 * polls so asynchronous replies can land, and the view helpers look only at VISIBLE views.
 */
package com.brivavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavel.app.activities.SplashActivity;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host does, under Robolectric, against the backend stand-in: the Remote
 * Config stand-in's settings file points server_url_new at the backend on this machine.
 */
public final class TestApp {
    /**
     * Set on the first backend call and kept for the rest of the run.
     */
    private static BackendServer backend;

    private TestApp() {
    }

    /** The backend stand-in, started once on a free loopback port (or the given one). */
    public static synchronized BackendServer backend(int port) throws IOException {
        // Only the first call starts a server; a port passed later is ignored and the existing
        // server is returned.
        if (backend == null) {
            backend = BackendServer.start(port);
            File settings = File.createTempFile("remote_config", ".properties");
            settings.deleteOnExit();
            Files.write(settings.toPath(), ("server_url_new=" + backend.baseUrl() + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            // Set only on the first call, so a test that overrides this property must put the old
            // value back itself.
            System.setProperty("remoteconfig.file", settings.getPath());
        }
        return backend;
    }

    public static BackendServer backend() throws IOException {
        // Port 0 lets the system pick a free port.
        return backend(0);
    }

    /** Runs the main looper, letting time pass, until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the looper's clock by 50 ms so posted and delayed tasks run. The sleep
            // below gives the backend's threads and network calls real time between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is wall-clock time, not looper time. Each round is 50 ms of looper time
            // plus a 20 ms sleep, repeated until 15 s have really passed.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so an
        // intent taken here is not seen again by a later call.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity that the given one started next. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = nextStarted(from);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, intent);
    }

    /** Starts the app at its launcher and follows the splash to the screen it opens. */
    public static Activity start() throws Exception {
        backend();
        // Makes sure the backend and settings file exist before the splash reads the server URL.
        return follow(launch(SplashActivity.class));
    }

    /** Signs in as the backend would for a login with these details. */
    public static void signIn(String email, String token) {
        // Writes only the preferences the app treats as its session. The backend is not contacted,
        // so the token does not need to be one it issued.
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "user_token", token);
        PreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "email", email);
    }

    /** Signs in with the backend through the app's own API and returns the token it hands out. */
    public static String tokenFor(String email, String password) throws Exception {
        // Points Constant.API_URL at the backend before RetrofitClient builds the request, so the
        // login reaches the local server.
        Constant.API_URL = backend().baseUrl();
        return RetrofitClient.getRetrofitInstance().create(APIInterface.class)
                .login(email, password, "").execute().body().data.token;
    }

    /** Waits for the latest toast to read this text. */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown TextView with exactly this text (waits for it). */
    public static TextView text(View root, String s) {
        TextView[] out = new TextView[1];
        waitFor(() -> (out[0] = find(root, s)) != null);
        return out[0];
    }

    private static TextView find(View v, String s) {
        // A hidden view hides its whole subtree. The search is depth-first and returns the first
        // match in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the list holds only text that is actually shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** One line naming the activity and what it shows. */
    public static String describe(Activity activity) {
        // Joins the visible texts with " | " so a failing test can print what a screen held.
        return activity.getClass().getSimpleName() + ": "
                + String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
