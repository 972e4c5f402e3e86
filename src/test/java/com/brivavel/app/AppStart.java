/*
 * Runs the app under Robolectric against TestApp's backend. It launches the splash screen, follows
 * the activity that splash starts and waits until that screen shows more than eight texts, then
 * prints each screen and the number of banner cards.
 */
package com.brivavel.app;

import android.app.Activity;
import android.view.View;

import com.brivavel.app.activities.SplashActivity;
import com.github.islamkhsh.CardSliderViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the backend stand-in and the app
 * at its launcher, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The port comes from the backend.port system property, or is 0 when that property is
        // unset.
        TestApp.backend(Integer.getInteger("backend.port", 0));
        Activity splash = TestApp.launch(SplashActivity.class);
        System.out.println("SCREEN " + TestApp.describe(splash));
        Activity next = TestApp.follow(splash);
        View decor = next.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.texts(decor).size() > 8);
        System.out.println("SCREEN " + TestApp.describe(next));
        CardSliderViewPager banners = next.findViewById(R.id.cardBanner);
        System.out.println("SCREEN banners: " + banners.getAdapter().getItemCount());
    }
}
