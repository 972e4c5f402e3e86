/*
 * Covers phone OTP, Google and Facebook sign-in across the old OTP, main login and signup screens,
 * checking which screen each path opens, which toasts appear and what ends up in preferences.
 * requestOtp is the shared path: type a number on a request screen, submit, then launch the
 * verification screen with the intent that was started. Before each test, API_URL is pointed at
 * the test backend. launch, type, tap, starts, toast, failsWith and pref come from static imports.
 */
package com.brivavel.app;

import static com.brivavel.app.EmailAccountTest.*;
import static com.brivavel.app.BrowseTest.serve;
import static com.brivavel.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivavel.app.activities.*;
import com.brivavel.app.utils.Constant;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtpSocialSignInTest {

    @Before
    public void backendAddress() throws Exception {
        Constant.API_URL = backend().baseUrl();
    }

    /** Asks for an OTP on the screen and opens the verification screen it starts. */
    static Activity requestOtp(Class<? extends Activity> screen, String phone) {
        Activity a = launch(screen);
        type(a, R.id.edEmail, phone);
        tap(a, R.id.tvSubmit);
        // The started intent must carry the typed number as its phone extra, and the verification
        // screen is launched from that same intent.
        Intent next = nextStarted(a);
        assertEquals(phone, next.getStringExtra("phone"));
        return launch(OtpVerificationActivity.class, next);
    }

    static IntentForResult tapForResult(Activity a, int id) {
        tap(a, id);
        // The plain started-activity queue is drained first, and the entry is then read from the
        // separate for-result queue.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void oldOtpScreenSignsInWithTheCodeTheBackendSent() throws Exception {
        Activity verify = requestOtp(OldOtpActivity.class, "9123456780");
        // The code is taken from the backend's record for that number. The intent has no otp
        // extra, so the screen cannot fill it in by itself.
        String otp = backend().lastOtp("9123456780");
        assertNull(verify.getIntent().getStringExtra("otp"));
        type(verify, R.id.otp_view, otp);
        tap(verify, R.id.btnSubmit);
        starts(verify, MainActivity.class);
        assertFalse(pref("user_token").isEmpty());
        assertEquals("9123456780", pref("phone"));
    }

    @Test
    public void mainLoginScreenSendsTheOtpAndBothScreensOpenEmailSignIn() {
        Activity verify = requestOtp(MainLoginActivity.class, "9000000001");
        assertNull(verify.getIntent().getStringExtra("otp"));
        // Both screens send their email button to the email LoginActivity.
        for (Class<? extends Activity> screen : List.of(MainLoginActivity.class, OldOtpActivity.class)) {
            Activity a = launch(screen);
            tap(a, R.id.emailAuthButton);
            starts(a, LoginActivity.class);
        }
    }

    @Test
    public void otpRefusalsMismatchAndBackendErrors() throws Exception {
        for (Class<? extends Activity> screen : List.of(MainLoginActivity.class, OldOtpActivity.class)) {
            Activity a = launch(screen);
            // An empty number gets the prompt. A two-digit number gets the validation message on
            // the old screen but the send-failure message on the main login screen. Neither case
            // starts a screen.
            tap(a, R.id.tvSubmit);
            toast("Please enter mobile number");
            type(a, R.id.edEmail, "12");
            tap(a, R.id.tvSubmit);
            toast(screen == OldOtpActivity.class ? "Please enter a valid mobile number"
                    : "Unable to send OTP at the moment, Please try again");
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        Activity verify = requestOtp(OldOtpActivity.class, "9000000002");
        tap(verify, R.id.btnSubmit);
        toast("Otp does not match");
        String otp = backend().lastOtp("9000000002");
        // Picks a wrong code that is certain to differ from the real one: 222222 if the real code
        // is 111111, and 111111 otherwise.
        type(verify, R.id.otp_view, otp.equals("111111") ? "222222" : "111111");
        tap(verify, R.id.btnSubmit);
        toast("Invalid OTP");
        type(verify, R.id.otp_view, otp);
        tap(verify, R.id.btnSubmit);
        starts(verify, MainActivity.class);
        // Submitting again after a successful sign-in asks for a new OTP, so a code is accepted
        // only once.
        tap(verify, R.id.btnSubmit);
        toast("Please request an OTP first");
        Activity old = launch(OldOtpActivity.class);
        type(old, R.id.edEmail, "9000000003");
        Intent sent = null;
        // Three requests for one number each start verification, and the last intent is kept. The
        // fourth request is refused.
        for (int i = 0; i < 3; i++) {
            tap(old, R.id.tvSubmit);
            sent = nextStarted(old);
        }
        tap(old, R.id.tvSubmit);
        failsWith("Unable to send OTP at the moment, Please try again");
        serve(429);
        // The verification screen is launched from the last sent intent while the backend answers
        // 429, then 200. Each answer produces its own failure message.
        verify = launch(OtpVerificationActivity.class, sent);
        type(verify, R.id.otp_view, "123456");
        tap(verify, R.id.btnSubmit);
        failsWith("Unable to login at the moment");
        serve(200);
        tap(verify, R.id.btnSubmit);
        failsWith("Unable to process the Otp at the moment");
    }

    @Test
    public void googleAccountFromEachScreenSignsInThroughSocialLogin() {
        int n = 0;
        for (Class<? extends Activity> screen : List.of(
                OldOtpActivity.class, MainLoginActivity.class, SignupActivity.class)) {
            Activity a = launch(screen);
            IntentForResult google = tapForResult(a, R.id.googleAuthButton);
            // ++n runs before the concatenation, so the three screens use google1, google2 and
            // google3, and each stored email can only come from that screen's sign-in.
            String email = "google" + ++n + "@example.com";
            GoogleSignInAccount account = GoogleSignInAccount.zaa("g-" + n, null, email, "G", null, null,
                    null, 0L, "g-" + n, new HashSet<>());
            shadowOf(a).receiveResult(google.intent, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", account));
            starts(a, MainActivity.class);
            assertEquals(email, pref("email"));
        }
    }

    @Test
    public void socialLoginRefusedByTheBackendShowsAMessageOnEachScreen() throws Exception {
        serve(429);
        for (Class<? extends Activity> screen : List.of(
                OldOtpActivity.class, MainLoginActivity.class, SignupActivity.class)) {
            // Toasts are cleared for each screen so an earlier screen's message cannot satisfy
            // this screen's check.
            ShadowToast.reset();
            Activity a = launch(screen);
            IntentForResult google = tapForResult(a, R.id.googleAuthButton);
            GoogleSignInAccount account = GoogleSignInAccount.zaa("g-x", null, "gx@example.com", "G", null,
                    null, null, 0L, "g-x", new HashSet<>());
            shadowOf(a).receiveResult(google.intent, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", account));
            failsWith(screen == SignupActivity.class ? "Unable to process at the moment, Please try again"
                    : "Unable to send OTP at the moment, Please try again");
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void failedGoogleSignInIsOnlyLogged() {
        Activity a = launch(MainLoginActivity.class);
        IntentForResult google = tapForResult(a, R.id.googleAuthButton);
        // A cancelled result carrying a failure status is only logged under the tag "TAG" with its
        // code. It is awaited because the log entry may come later.
        shadowOf(a).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(l -> l.msg.equals("signInResult:failed code=12501")));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", pref("user_token"));
    }

    @Test
    public void facebookShownWhenSettingsSayAndSignsInThroughFirebase() throws Exception {
        // The settings object is changed in the backend's live data, and start runs again after
        // each change before the login screen is checked.
        JsonObject settings = backend().data().getAsJsonObject("general_settings");
        settings.addProperty("facebook_login", false);
        start();
        assertEquals(View.GONE, launch(MainLoginActivity.class).findViewById(R.id.facebookAuthButton).getVisibility());
        settings.addProperty("facebook_login", true);
        start();
        Activity a = launch(MainLoginActivity.class);
        IntentForResult facebook = tapForResult(a, R.id.facebookAuthButton);
        assertEquals(AuthUI.ACTION_SIGN_IN, facebook.intent.getAction());
        // A cancelled Facebook result with no data intent ends in the connection toast without
        // leaving the screen.
        shadowOf(a).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        toast("Unable to connect at the moment");
        facebook = tapForResult(a, R.id.facebookAuthButton);
        FirebaseAuth.signInForTest("fb-1", "fb@example.com");
        // The test Firebase user is signed out in finally so it cannot leak into other tests, even
        // if an assertion fails.
        try {
            shadowOf(a).receiveResult(facebook.intent, Activity.RESULT_OK, null);
            starts(a, MainActivity.class);
            assertEquals("fb@example.com", pref("email"));
        } finally {
            FirebaseAuth.signOutForTest();
        }
    }
}
