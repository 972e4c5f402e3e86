/*
 * Checks the support screen and MainActivity's support and settings pages against the local
 * BackendServer. It covers which contact buttons the support data shows, the intent each tap
 * starts, the toasts for 201, 429 and 500 replies, and what settings shows for a subscriber, a
 * signed-in non-subscriber and a signed-out user. The static helpers are reused by other tests:
 * shownContacts waits for the reply before reading visibilities, tap clicks and returns the
 * captured intent, and setting opens the settings page through the bottom bar. BrowseTest's
 * restore runs after every test.
 */
package com.brivavel.app;

import static com.brivavel.app.BrowseTest.*;
import static com.brivavel.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivavel.app.activities.*;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportSettingsTest {
    /**
     * Order matters: shownContacts reports visibility in this order. For example, [true, true,
     * false, true] means only btnTelegram is hidden.
     */
    static final List<Integer> CONTACTS = Arrays.asList(R.id.btnCall, R.id.btnWhatsapp, R.id.btnTelegram, R.id.btnEmail);

    @After
    public void restore() throws Exception {
        new BrowseTest().restore();
    }

    /** Waits for the reply and returns which contact buttons are shown. */
    static List<Boolean> shownContacts(View v) {
        // A click listener on btnCall is taken as the sign that the support reply has been
        // applied, so visibilities are read only after it appears.
        waitFor(() -> v.findViewById(R.id.btnCall).hasOnClickListeners());
        Boolean[] out = new Boolean[4];
        // The fixed size 4 must match CONTACTS; adding a contact button means changing both.
        for (int i = 0; i < 4; i++) out[i] = v.findViewById(CONTACTS.get(i)).getVisibility() == View.VISIBLE;
        return Arrays.asList(out);
    }

    /** Taps the view and returns the intent it starts. */
    static Intent tap(Activity from, View root, int id) {
        root.findViewById(id).performClick();
        // nextStarted waits up to 15 s, so a tap that starts nothing fails with a timeout rather
        // than returning null.
        return nextStarted(from);
    }

    static void starts(Class<?> type, Intent in) {
        // Compares against the explicit component; an implicit intent has no component, so
        // getComponent() is null and this line throws instead of failing the assertion.
        assertEquals(type.getName(), in.getComponent().getClassName());
    }

    static View setting(MainActivity main) {
        // These tests use bar index 4 as the settings page and index 3 as the support page, whose
        // title reads "Support".
        bar(main.getWindow().getDecorView(), 4);
        return shown(main).getView();
    }

    @Test
    public void chatOpensSupportWhoseContactsOpenDialerLinksAndMail() throws Exception {
        MainActivity main = (MainActivity) start();
        // Robolectric records started activities without creating them, so the captured intent is
        // launched by hand on the next line.
        Intent in = tap(main, setting(main), R.id.llChat);
        starts(SupportActivity.class, in);
        Activity support = launch(SupportActivity.class, in);
        View v = support.getWindow().getDecorView();
        // With the default support data only btnTelegram is hidden.
        assertEquals(Arrays.asList(true, true, false, true), shownContacts(v));

        in = tap(support, v, R.id.btnCall);
        assertEquals(Intent.ACTION_DIAL, in.getAction());
        assertEquals("tel:+911234567890", in.getDataString());
        in = tap(support, v, R.id.btnWhatsapp);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("https://wa.me/911234567890", in.getDataString());
        in = tap(support, v, R.id.btnEmail);
        assertEquals(Intent.ACTION_SENDTO, in.getAction());
        assertEquals("mailto:", in.getDataString());
        assertArrayEquals(new String[]{"support@brivavel.example"}, in.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Brivavel", in.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void callAndMailWithNoAppToOpenThemShowAnError() throws Exception {
        MainActivity main = (MainActivity) start();
        View support = launch(SupportActivity.class).getWindow().getDecorView();
        shownContacts(support);
        bar(main.getWindow().getDecorView(), 3);
        View tab = shown(main).getView();
        shownContacts(tab);
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the call and mail taps reach the app's error path and its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (View v : new View[]{support, tab})
            for (int id : new int[]{R.id.btnCall, R.id.btnEmail}) {
                // Reset before each click so a toast left by the previous iteration cannot satisfy
                // the check.
                ShadowToast.reset();
                v.findViewById(id).performClick();
                assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
            }
    }

    @Test
    public void supportTabHidesInactiveContacts() throws Exception {
        // Edits the backend's live data, which shows in its next replies. The finally block puts
        // back the values the other tests expect: email on, telegram off.
        JsonObject flags = backend().data().getAsJsonObject("support");
        flags.addProperty("is_email_active", false);
        flags.addProperty("is_telegram_link_active", true);
        try {
            MainActivity main = (MainActivity) start();
            bar(main.getWindow().getDecorView(), 3);
            View v = shown(main).getView();
            assertEquals("Support", ((TextView) v.findViewById(R.id.page_title_tv)).getText());
            // Turning email off and telegram on flips the last two entries: [call, btnWhatsapp,
            // telegram, email] = [true, true, true, false].
            assertEquals(Arrays.asList(true, true, true, false), shownContacts(v));
            Intent in = tap(main, v, R.id.btnTelegram);
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            assertEquals("https://t.me/brivavel_support", in.getDataString());
            in = tap(main, v, R.id.btnCall);
            assertEquals("tel:+911234567890", in.getDataString());
        } finally {
            flags.addProperty("is_email_active", true);
            flags.addProperty("is_telegram_link_active", false);
        }
    }

    @Test
    public void supportScreensShowTheRateLimit201AndErrorMessages() throws Exception {
        backend();
        // Status code and expected toast, read in pairs: i = 0 checks 201 and i = 2 checks 429.
        String[] codes = {"201", "You have already logged in in another device , Please try again later",
                "429", "You have exceeded the rate limit, Please try again later"};
        MainActivity main = null;
        for (int i = 0; i < 4; i += 2) {
            // The body's error_massage is "-", and each expected toast differs from it, so the
            // text checked must come from the status code.
            serve(Integer.parseInt(codes[i]), "home", "{\"data\":{\"error_massage\":\"-\"}}");
            String message = codes[i + 1];
            launch(SupportActivity.class);
            waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            // MainActivity is launched once and reused; the second pass selects tab 3 on the same
            // activity.
            if (main == null) main = launch(MainActivity.class);
            // Clears the toast SupportActivity just showed, so the wait below passes only on a
            // toast from the tab.
            ShadowToast.reset();
            bar(main.getWindow().getDecorView(), 3);
            waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            // Stops the server that serve started, before the next pass serves another status.
            server.stop(0);
        }
        serve(500);
        launch(SupportActivity.class);
        toast("An error occurred");
        // Besides the toast, a 500 must leave the latest dialog not showing. If no dialog was ever
        // shown, getLatestDialog() is null and this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsOfASubscriberShowPhoneProfileLinksAndShare() throws Exception {
        // tokenFor logs in through the app's own API, so the stored token is one the backend
        // issued and its seeded subscription is reported.
        signIn("subscriber@example.com", tokenFor("subscriber@example.com", "subscriber123"));
        MainActivity main = (MainActivity) start();
        // Saved before settings is built, so the user line shows the phone number rather than an
        // email.
        PreferenceUtils.saveString(main, "phone", "9000000001");
        // sub_status is set asynchronously after start. Settings opens only once it is true, so
        // the subscriber layout, with the login and subscribe rows hidden, is what gets checked.
        waitFor(() -> PreferenceUtils.getBoolean(main, "sub_status", false));
        View v = setting(main);
        assertEquals("9000000001", ((TextView) v.findViewById(R.id.tvUser)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llSubscribe).getVisibility());
        starts(ProfileActivity.class, tap(main, v, R.id.llProfile));

        int[] links = {R.id.llAboutUs, R.id.llPrivacy, R.id.llTerms};
        String[] urls = {"https://company.example/about-us/", "https://www.app.example/privacy-policy.html",
                "https://www.app.example/tnc.html"};
        for (int i = 0; i < 3; i++) {
            Intent in = tap(main, v, links[i]);
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            assertEquals(urls[i], in.getDataString());
        }
        Intent in = tap(main, v, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, in.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; the text is read from that inner
        // intent.
        Intent share = in.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://link.example/app-update"));
    }

    @Test
    public void settingsSignedInUnsubscribedThenSignedOut() throws Exception {
        // The backend never issued this token. Settings still shows the saved email and offers
        // llSubscribe, because no subscription is known.
        signIn("viewer@example.com", "not-a-live-token");
        MainActivity main = (MainActivity) start();
        View v = setting(main);
        assertEquals("viewer@example.com", ((TextView) v.findViewById(R.id.tvUser)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llProfile).getVisibility());
        starts(PlanActivity.class, tap(main, v, R.id.llSubscribe));
        // Logout opens OldOtpActivity and writes empty strings. The "x" defaults below show that
        // the keys hold "" rather than being removed.
        starts(OldOtpActivity.class, tap(main, v, R.id.llLogout));
        assertEquals("", PreferenceUtils.getString(main, "user_token", "x"));
        assertEquals("", PreferenceUtils.getString(main, "email", "x"));

        // setting() is called again to show the page as it is after logout: empty user line, with
        // only login and subscribe offered.
        v = setting(main);
        assertEquals("", ((TextView) v.findViewById(R.id.tvUser)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.llProfile).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llLogout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llSubscribe).getVisibility());
        starts(OldOtpActivity.class, tap(main, v, R.id.tvLogin));
    }
}
