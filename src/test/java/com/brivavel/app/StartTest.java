package com.brivavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivavel.app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWithTheBackendsSections() throws Exception {
        Activity main = TestApp.start();
        assertEquals(MainActivity.class, main.getClass());
        View decor = main.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.texts(decor).contains("Free to Watch"));
        List<String> shown = TestApp.texts(decor);
        assertTrue(shown.toString(), shown.contains("Trending Now"));
        assertTrue(shown.toString(), shown.contains("River of Stars"));
    }
}
