/*
 * Drives the movie detail screen under Robolectric against the test backend. It checks which URL
 * the player loads for free, locked and subscriber cases, along with the player controls, the
 * sign-in and subscribe redirects, the related list and the choice of media source. Every test
 * opens the screen through open, which copies one backend movie's fields into intent extras and
 * keeps the activity controller in a static field for later lifecycle steps. Assertions read the
 * player from the PlayerView and compare its current item URI with url, which rebuilds the same
 * absolute address from the backend data.
 */
package com.brivavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.brivavel.app.activities.MovieDetailActivity;
import com.brivavel.app.activities.OldOtpActivity;
import com.brivavel.app.activities.PlanActivity;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import java.lang.reflect.Method;


@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {
    /**
     * Controller of the most recently opened screen. Each open call overwrites it, so a lifecycle
     * step acts only on the last screen a test opened.
     */
    private static ActivityController<MovieDetailActivity> controller;

    @Test
    public void freeTrailerPlaysFromHomeAndLockedMovieOffersSubscribe() throws Exception {
        Activity main = TestApp.start();
        // The card is looked up under the parent of the matching title text, so the tap lands on
        // that movie's row and not on another card.
        View row = TestApp.text(main.getWindow().getDecorView(), "River of Stars");
        ((View) row.getParent()).findViewById(R.id.cardView).performClick();
        Activity detail = TestApp.follow(main);
        assertEquals(MovieDetailActivity.class, detail.getClass());
        String texts = TestApp.texts(detail.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("River of Stars") && texts.contains("Release Date: 10-05-2024"));
        // Signed out, movie 1 opens on its trailer rather than its movie URL and offers the skip
        // control.
        assertEquals(url(1, "trailer"), playing(detail));
        assertShown(detail, R.id.tvSkip);

        // Movie 3 gets no player at all, and play now still attaches none; it only reveals the
        // premium list and both subscribe buttons.
        Activity locked = open(3);
        assertNull(player(locked));
        locked.findViewById(R.id.btnPlaynow).performClick();
        assertNull(player(locked));
        assertShown(locked, R.id.rvPremium, R.id.btn_subscribe_now, R.id.btn_subscribe);
        locked.findViewById(R.id.btn_subscribe_now).performClick();
        // With no one signed in, subscribe now leads to the OTP sign-in screen and not to the
        // plans.
        assertEquals(OldOtpActivity.class.getName(), TestApp.nextStarted(locked).getComponent().getClassName());
    }

    @Test
    public void skipPlayNowAndPlayerControls() throws Exception {
        MovieDetailActivity a = open(1);
        // Skip swaps the trailer for the movie URL, keeps the player area shown and hides the skip
        // control.
        a.findViewById(R.id.tvSkip).performClick();
        assertEquals(url(1, "movie"), playing(a));
        assertShown(a, R.id.llPlay);
        assertFalse(shown(a, R.id.tvSkip));
        // The player is captured once, so the pause, play and volume taps below are checked
        // against this same instance.
        Player p = player(a);
        a.findViewById(R.id.exo_pause).performClick();
        assertFalse(p.getPlayWhenReady());
        a.findViewById(R.id.exo_play).performClick();
        assertTrue(p.getPlayWhenReady());
        // Two taps on the volume icon go from 1 to 0 and back to 1, so it acts as a mute toggle.
        a.findViewById(R.id.volumn_control_iv).performClick();
        assertEquals(0f, p.getVolume(), 0);
        a.findViewById(R.id.volumn_control_iv).performClick();
        assertEquals(1f, p.getVolume(), 0);

        // Full screen requests landscape, hides the toolbar and stretches the player container to
        // match its parent.
        a.findViewById(R.id.img_full_scr).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertFalse(shown(a, R.id.toolbar));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.llPlay).getLayoutParams().height);
        // Back while in full screen only returns to portrait and restores the toolbar; the
        // activity must not start finishing.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertShown(a, R.id.toolbar);
        assertFalse(a.isFinishing());

        // Movie 4 plays its movie straight away. Movie 2 stays on its trailer with the trailer
        // label shown, and play now does not switch it while signed out.
        MovieDetailActivity free = open(4);
        assertEquals(url(4, "movie"), playing(free));
        MovieDetailActivity paid = open(2);
        assertEquals(url(2, "trailer"), playing(paid));
        assertShown(paid, R.id.tvTrailerPlaying);
        paid.findViewById(R.id.btnPlaynow).performClick();
        assertEquals(url(2, "trailer"), playing(paid));
    }

    @Test
    public void subscriberPlaysPaidMovieAndSignedInSubscribeOpensPlans() throws Exception {
        TestApp.signIn("subscriber@example.com", TestApp.tokenFor("subscriber@example.com", "subscriber123"));
        MovieDetailActivity a = open(2);
        // The subscription flag and the player arrive after the screen opens, so the test polls
        // until both are in place before asserting.
        TestApp.waitFor(() -> PreferenceUtils.getBoolean(a, "sub_status", false) && player(a) != null);
        assertShown(a, R.id.tvSkip);
        assertFalse(shown(a, R.id.btn_subscribe));
        a.findViewById(R.id.btnPlaynow).performClick();
        assertEquals(url(2, "movie"), playing(a));

        PreferenceUtils.saveBoolean(a, "sub_status", false); // as the sign-out leaves it
        // A signed-in viewer without a subscription gets the subscribe button after loading, still
        // has no player on the locked movie, and subscribe opens the plans instead of sign-in.
        TestApp.signIn("viewer@example.com", TestApp.tokenFor("viewer@example.com", "viewer123"));
        MovieDetailActivity v = open(3);
        TestApp.waitFor(() -> shown(v, R.id.btn_subscribe));
        assertNull(player(v));
        v.findViewById(R.id.btn_subscribe).performClick();
        assertEquals(PlanActivity.class.getName(), TestApp.nextStarted(v).getComponent().getClassName());
    }

    @Test
    public void replacedTokenSignsOutAndOpensOtpSignIn() throws Exception {
        String old = TestApp.tokenFor("viewer@example.com", "viewer123");
        // Asking for a second token for the same account leaves the first one stale, and the app
        // is then signed in with that stale token.
        TestApp.tokenFor("viewer@example.com", "viewer123");
        TestApp.signIn("viewer@example.com", old);
        MovieDetailActivity a = open(1);
        // Opening the screen with the stale token sends the user to OTP sign-in as soon as it is
        // created.
        assertEquals(OldOtpActivity.class.getName(), TestApp.nextStarted(a).getComponent().getClassName());
        // The defaults "x" and true prove that both values were written as cleared, not merely
        // left absent.
        assertEquals("", PreferenceUtils.getString(a, "user_token", "x"));
        assertFalse(PreferenceUtils.getBoolean(a, "sub_status", true));
    }

    @Test
    public void releaseDateFormats() throws Exception {
        assertShownText(open(1), "Release Date: 10-05-2024");
        // The extra overrides release_date after the copy loop, and this free text is shown
        // unchanged after the prefix.
        assertShownText(open(1, "release_date", "May 2024"), "Release Date: May 2024");
    }

    @Test
    public void recommendedTapOpensThatMovieAndTestUserBannerShows() throws Exception {
        MovieDetailActivity a = open(1);
        // The banner and the related list both fill in after opening, so each is awaited before
        // the first related card is tapped.
        TestApp.waitFor(() -> shown(a, R.id.ivBanner));
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.rv_related);
        TestApp.waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent next = TestApp.nextStarted(a);
        assertEquals("Iron Orchard", next.getStringExtra("name"));
        assertEquals(url(5, "movie"), next.getStringExtra("video_url"));
        // The tap starts movie 5's screen with its name and absolute movie URL, and finishes the
        // current screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void mediaSourcesByUrlKindAndDrmPath() throws Exception {
        MovieDetailActivity a = open(4);
        // buildMediaSource is private, so it is reached by reflection. The URL ending picks HLS
        // for .m3u8, DASH for .mpd and SmoothStreaming for .ism, and a plain file URL falls back
        // to progressive.
        Method build = MovieDetailActivity.class.getDeclaredMethod("buildMediaSource", String.class);
        build.setAccessible(true);
        assertTrue(build.invoke(a, "http://h/v/master.m3u8") instanceof HlsMediaSource);
        assertTrue(build.invoke(a, "http://h/v/manifest.mpd") instanceof DashMediaSource);
        assertTrue(build.invoke(a, "http://h/v/clip.ism") instanceof SsMediaSource);
        assertTrue(build.invoke(a, url(4, "movie")) instanceof ProgressiveMediaSource);
        assertTrue(a.getWelmelixMediaSource(url(4, "movie"), "t") instanceof ProgressiveMediaSource);
    }

    @Test
    public void trackDialogOpensOnceTracksAreLoaded() throws Exception {
        MovieDetailActivity a = open(1);
        // The track dialog is tapped only after the player reports tracks, since the test expects
        // it to open once tracks are loaded.
        TestApp.waitFor(() -> !player(a).getCurrentTracks().isEmpty());
        a.findViewById(R.id.img_audio).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playbackComesBackWhenTheScreenReturnsFromTheBackground() throws Exception {
        MovieDetailActivity a = open(1);
        // The stored controller runs a full background-and-return cycle, after which the same
        // trailer must be loaded and set to play.
        controller.pause().stop().restart().start().resume();
        assertEquals(url(1, "trailer"), playing(a));
        assertTrue(player(a).getPlayWhenReady());
    }

    // ---- helpers ----

    private static JsonObject movie(int id) throws Exception {
        // Linear search through the backend's movies array by numeric id; an unknown id fails the
        // test with an AssertionError carrying that id.
        for (JsonElement e : TestApp.backend().data().getAsJsonArray("movies")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private static String abs(String path) throws Exception {
        // Drops every "/api/" from the backend base URL and appends the path, so a relative path
        // becomes an address on the same host. An empty path stays empty instead of becoming the
        // bare host.
        return path.isEmpty() ? path : TestApp.backend().baseUrl().replace("/api/", "") + path;
    }

    private static String url(int id, String part) throws Exception {
        // "movie" selects video_url; any other part name selects trailer_url.
        return abs(movie(id).get(part.equals("movie") ? "video_url" : "trailer_url").getAsString());
    }

    /** Opens the detail screen with the extras the home screen gives it. */
    private static MovieDetailActivity open(int id, String... extra) throws Exception {
        // Each of the eleven keys is copied as a string, and values starting with "/" are made
        // absolute through abs. Only the first extra key and value pair is applied, replacing the
        // copied value of that key.
        JsonObject m = movie(id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        for (String k : new String[] {"video_url", "drm_video_url", "token", "trailer_url", "image_with_url",
                "horizontal_image_with_url", "description", "name", "movie_access", "release_date", "trailer_access"}) {
            String v = m.get(k).getAsString();
            i.putExtra(k, "" + (v.startsWith("/") ? abs(v) : v));
        }
        if (extra.length > 0) i.putExtra(extra[0], extra[1]);
        // API_URL is set before setup so that requests made while the screen is created go to the
        // test backend.
        Constant.API_URL = TestApp.backend().baseUrl();
        // setup runs the activity through create, start and resume, and the controller is kept for
        // later lifecycle steps.
        return (controller = Robolectric.buildActivity(MovieDetailActivity.class, i)).setup().get();
    }

    private static Player player(Activity a) {
        // Gives null when the screen attached no player, as the locked-movie checks expect.
        return ((PlayerView) a.findViewById(R.id.playerView)).getPlayer();
    }

    private static String playing(Activity a) {
        return player(a).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertShown(Activity a, int... ids) {
        // The resource entry name is the failure message, so a failing check names the hidden
        // view.
        for (int id : ids) assertTrue(a.getResources().getResourceEntryName(id), shown(a, id));
    }

    private static void assertShownText(Activity a, String text) {
        assertEquals(text, ((TextView) a.findViewById(R.id.tvReleaseData)).getText().toString());
    }
}
