/*
 * Drives the app from its launcher under Robolectric. One test follows the splash to MainActivity
 * and waits for the backend's home sections to render. The other points server_url_new at
 * Constant.API_URL while a server answers 429, then checks that the splash shows a message and
 * stays open.
 */
package com.brivavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivavel.app.activities.MainActivity;
import com.brivavel.app.activities.SplashActivity;
import com.brivavel.app.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWithTheBackendsSections() throws Exception {
        Activity main = TestApp.start();
        assertEquals(MainActivity.class, main.getClass());
        View decor = main.getWindow().getDecorView();
        // The home reply arrives asynchronously, so the checks below run only once this title is
        // on screen.
        TestApp.waitFor(() -> TestApp.texts(decor).contains("Free to Watch"));
        List<String> shown = TestApp.texts(decor);
        assertTrue(shown.toString(), shown.contains("Trending Now"));
        assertTrue(shown.toString(), shown.contains("River of Stars"));
    }

    @Test
    public void settingsRefusedWithA429ShowsAMessageOnTheSplash() throws Exception {
        // Starting the backend first means its one-time write of remoteconfig.file happens now, so
        // it cannot later overwrite the value this test sets and then restores.
        TestApp.backend();
        String old = System.getProperty("remoteconfig.file");
        File settings = File.createTempFile("remote_config", ".properties");
        settings.deleteOnExit();
        BrowseTest.serve(429);
        Files.write(settings.toPath(), ("server_url_new=" + Constant.API_URL + "\n").getBytes());
        System.setProperty("remoteconfig.file", settings.getPath());
        try {
            Activity splash = TestApp.launch(SplashActivity.class);
            TestApp.toast("Unable to get the movies at the moment");
            assertFalse(splash.isFinishing());
        } finally {
            System.setProperty("remoteconfig.file", old);
        }
    }
}
