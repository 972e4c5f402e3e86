/*
 * Walks the email account screens under Robolectric against the shared backend: sign in, sign up,
 * forgotten password, profile and logout, along with their input checks and failure messages.
 * Small helpers type into fields, tap views and check the next started activity, while pref reads
 * the stored session so each test can confirm what was saved or cleared. backendAddress resets
 * Constant.API_URL before every test, because serve points it at a server that outlives the test.
 */
package com.brivavel.app;

import static com.brivavel.app.BrowseTest.serve;
import static com.brivavel.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.brivavel.app.activities.*;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    @Before
    public void backendAddress() throws Exception {
        Constant.API_URL = backend().baseUrl();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void starts(Activity a, Class<?> type) {
        assertEquals(type.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * The empty default makes an absent key and a cleared one look the same.
     */
    static String pref(String key) {
        return PreferenceUtils.getString(org.robolectric.RuntimeEnvironment.getApplication(), key, "");
    }

    static Menu drawer(Activity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Fills both fields, ticks the terms box and submits, then returns the screen so the caller
     * can check its toast or next activity.
     */
    static LoginActivity login(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edEmail, email);
        type(login, R.id.edPass, password);
        tap(login, R.id.chkAgree);
        tap(login, R.id.tvSubmit);
        return login;
    }

    /**
     * From a signed-out home, the drawer's Login item leads through OldOtpActivity's email button
     * to LoginActivity. A good sign-in starts MainActivity, finishes the login screen and stores
     * the token, email and plan_id.
     */
    @Test
    public void drawerLoginLeadsToEmailSignInWhichStoresTheSessionAndOpensHome() throws Exception {
        Activity main = start();
        assertEquals("Login", drawer(main).findItem(R.id.menu_go_logout).getTitle().toString());
        drawer(main).performIdentifierAction(R.id.menu_go_logout, 0);
        Activity otp = follow(main);
        tap(otp, R.id.emailAuthButton);
        Activity login = follow(otp);
        type(login, R.id.edEmail, "subscriber@example.com");
        type(login, R.id.edPass, "subscriber123");
        tap(login, R.id.chkAgree);
        tap(login, R.id.tvSubmit);
        starts(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(pref("user_token").isEmpty());
        assertEquals("subscriber@example.com", pref("email"));
        // plan_id is kept as a string.
        assertEquals("2", pref("plan_id"));
    }

    /**
     * Checks run in order: the terms box, then the email format, then the password, and only then
     * the backend. The backend's refusal shows its message, starts nothing and stores no token.
     */
    @Test
    public void loginChecksTermsEmailAndPasswordAndShowsTheBackendsRefusal() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.tvSubmit);
        toast("Please tick the checkbox to agree terms of use");
        tap(login, R.id.chkAgree);
        // There is no domain after the at sign, so the email pattern rejects it.
        type(login, R.id.edEmail, "viewer@");
        tap(login, R.id.tvSubmit);
        toast("Please enter valid email address");
        type(login, R.id.edEmail, "viewer@example.com");
        tap(login, R.id.tvSubmit);
        // With a valid email, an empty password is the next refusal.
        toast("Please enter valid password");
        // login() launches a fresh screen of its own.
        login = login("viewer@example.com", "wrong");
        toast("Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("user_token"));
        tap(login, R.id.tvForgotPassword);
        starts(login, ForgotPasswordActivity.class);
        tap(login, R.id.tvRegister);
        starts(login, SignupActivity.class);
        tap(login, R.id.tvSupport);
        starts(login, SupportActivity.class);
    }

    @Test
    public void signupRegistersAndOpensHome() throws Exception {
        Activity login = launch(LoginActivity.class);
        tap(login, R.id.tvRegister);
        Activity signup = follow(login);
        type(signup, R.id.edEmail, "newcomer@example.com");
        type(signup, R.id.edPass, "secret1");
        type(signup, R.id.edConfPass, "secret1");
        tap(signup, R.id.tvSubmit);
        starts(signup, MainActivity.class);
        assertFalse(pref("user_token").isEmpty());
        assertEquals("newcomer@example.com", pref("email"));
    }

    /**
     * A bad email and mismatched passwords are refused before any request is sent. An address that
     * is already registered shows the backend's message and stores no token, and the Login link
     * finishes signup.
     */
    @Test
    public void signupChecksEmailAndConfirmationAndShowsTakenAddress() {
        SignupActivity signup = launch(SignupActivity.class);
        type(signup, R.id.edEmail, "bad");
        tap(signup, R.id.tvSubmit);
        toast("Please valid email address");
        type(signup, R.id.edEmail, "viewer@example.com");
        type(signup, R.id.edPass, "secret1");
        type(signup, R.id.edConfPass, "secret2");
        tap(signup, R.id.tvSubmit);
        toast("Password and Confirm password do not match");
        type(signup, R.id.edConfPass, "secret1");
        tap(signup, R.id.tvSubmit);
        toast("The email has already been taken");
        assertEquals("", pref("user_token"));
        tap(signup, R.id.tvSupport);
        starts(signup, SupportActivity.class);
        tap(signup, R.id.tvLogin);
        starts(signup, LoginActivity.class);
        assertTrue(signup.isFinishing());
    }

    /**
     * An empty field is refused before sending, an unknown address shows the backend's message and
     * starts nothing, and a known address starts MainActivity.
     */
    @Test
    public void forgotPasswordRefusesEmptyShowsUnknownAndGoesOnForKnown() throws Exception {
        Activity login = launch(LoginActivity.class);
        tap(login, R.id.tvForgotPassword);
        Activity forgot = follow(login);
        tap(forgot, R.id.tvSubmit);
        toast("Please enter valid email address");
        type(forgot, R.id.edEmail, "nobody@example.com");
        tap(forgot, R.id.tvSubmit);
        toast("We can't find a user with that email address.");
        assertNull(shadowOf(forgot).getNextStartedActivity());
        type(forgot, R.id.edEmail, "viewer@example.com");
        tap(forgot, R.id.tvSubmit);
        starts(forgot, MainActivity.class);
    }

    /** Waits for the screen to show this message and take its progress dialog away. */
    static void failsWith(String message) {
        toast(message);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With statuses 429 and 500 on every path, each email screen shows its failure text, dismisses
     * its dialog and keeps submit clickable for another try.
     */
    @Test
    public void emailScreensShowAMessageAndLetGoWhenTheBackendFails() throws Exception {
        // This class has no @After, so backendAddress undoes this before the next test.
        serve(429);
        LoginActivity login = login("viewer@example.com", "viewer123");
        failsWith("Unable to login at the moment");
        assertTrue(login.findViewById(R.id.tvSubmit).isClickable());
        serve(500);
        Activity forgot = launch(ForgotPasswordActivity.class);
        type(forgot, R.id.edEmail, "viewer@example.com");
        tap(forgot, R.id.tvSubmit);
        failsWith("Unable to process the info at the moment");
        Activity signup = launch(SignupActivity.class);
        type(signup, R.id.edEmail, "newcomer2@example.com");
        type(signup, R.id.edPass, "secret1");
        type(signup, R.id.edConfPass, "secret1");
        tap(signup, R.id.tvSubmit);
        failsWith("Unable to login at the moment");
        assertTrue(signup.findViewById(R.id.tvSubmit).isClickable());
    }

    /**
     * After a real login, the profile shows the stored email both as the drawer's fragment in
     * MainActivity and as ProfileActivity, opened from the toolbar user item.
     */
    @Test
    public void profileFromDrawerAndToolbarShowsStoredEmail() throws Exception {
        login("viewer@example.com", "viewer123");
        // The token is stored when the login reply arrives, so the test waits for it before
        // MainActivity reads it.
        waitFor(() -> !pref("user_token").isEmpty());
        Activity main = start();
        drawer(main).performIdentifierAction(R.id.menu_go_profile, 0);
        waitFor(() -> main.findViewById(R.id.tvEmail) != null
                && texts(main.findViewById(R.id.tvEmail)).contains("Email Address: viewer@example.com"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_user) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_user, 0);
        Activity profile = follow(main);
        // describe puts the screen's contents into the failure message.
        assertTrue(describe(profile), texts(profile.findViewById(R.id.tvEmail))
                .contains("Email Address: viewer@example.com"));
        // AccountActivity only has to launch without throwing.
        launch(AccountActivity.class);
    }

    /**
     * With a session, the last drawer item reads Logout. Choosing it empties the token and opens
     * OldOtpActivity, and a new MainActivity reads Login again.
     */
    @Test
    public void drawerLogoutClearsTheTokenAndTheMenuThenReadsLogin() throws Exception {
        login("viewer@example.com", "viewer123");
        waitFor(() -> !pref("user_token").isEmpty());
        Activity main = start();
        assertEquals("Logout", drawer(main).findItem(R.id.menu_go_logout).getTitle().toString());
        drawer(main).performIdentifierAction(R.id.menu_go_logout, 0);
        assertEquals("", pref("user_token"));
        starts(main, OldOtpActivity.class);
        Activity again = launch(MainActivity.class);
        assertEquals("Login", drawer(again).findItem(R.id.menu_go_logout).getTitle().toString());
    }
}
