/*
 * Exercises the plan list, payment bottom sheet, gateway return, in-app purchase, offline QR
 * payment and refused replies against the test backend. Most tests begin with newUser, which
 * registers an account over HTTP and signs the app in, then open PlanActivity through plans and
 * tap a row with sheet to get the payment sheet. A gateway payment is followed by reading the
 * custom-tab intent with gatewayOpened, marking that payment id paid on the backend, and cycling
 * the lifecycle with back, after which the screen reports the outcome. The screen field and the
 * static email carry state between helpers within one test.
 */
package com.brivavel.app;

import static com.brivavel.app.BrowseTest.serve;
import static com.brivavel.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brivavel.app.activities.MainActivity;
import com.brivavel.app.activities.PaymentActivity;
import com.brivavel.app.activities.PlanActivity;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanPaymentTest {
    /**
     * Controller of the last screen opened through open; back replays the lifecycle on it.
     */
    ActivityController<? extends Activity> screen;
    /**
     * Set by newUser and reused later to log the same account in again over HTTP.
     */
    static String email;

    @Before
    public void api() throws Exception {
        Constant.API_URL = backend().baseUrl();
    }

    /** Registers a fresh backend user (the seeded ones stay as they are) and signs the app in. */
    static String newUser() throws Exception {
        // The nanoTime suffix keeps each registered address distinct between tests in the same
        // run.
        email = "plans" + System.nanoTime() + "@example.com";
        String token = call("register", "email=" + email + "&password=secret1&confirm-password=secret1", null)
                .getAsJsonObject("data").get("token").getAsString();
        signIn(email, token);
        return token;
    }

    /**
     * Sends a form POST when form is given, since setDoOutput makes HttpURLConnection use POST,
     * and sends a GET otherwise. A token adds a Bearer header. The reply body is parsed as JSON;
     * an error status makes getInputStream throw, which fails the test.
     */
    static JsonObject call(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes()); }
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream()), JsonObject.class);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, and the controller is kept in
        // screen for back.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screen = c;
        return c.get();
    }

    PlanActivity plans() {
        PlanActivity plans = open(PlanActivity.class, null);
        RecyclerView list = plans.findViewById(R.id.rcPlan);
        // Plans load after the screen opens, so the helper waits until the list has drawn at least
        // one row.
        waitFor(() -> list.getChildCount() > 0);
        return plans;
    }

    static View sheet(PlanActivity plans, int row) {
        ((RecyclerView) plans.findViewById(R.id.rcPlan)).findViewHolderForAdapterPosition(row).itemView.performClick();
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = plans.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")) != null
                && f[0].getView() != null);
        return f[0].getView();
    }

    /** The gateway page the custom tab opened, its payment id. */
    static String gatewayOpened(Activity from, String gateway) {
        Intent tab = nextStarted(from);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The opened page must be a view intent to the local backend on any port, at /gateway/
        // plus the gateway name, with a payment_id starting with MT. That id is returned for
        // markPaid.
        assertTrue(tab.getDataString(), tab.getDataString().matches("http://127.0.0.1:\\d+/gateway/" + gateway + "\\?payment_id=MT.*"));
        return tab.getData().getQueryParameter("payment_id");
    }

    /** Back from the custom tab. */
    void back() {
        // Pausing, stopping and resuming the screen stands in for the user coming back from the
        // custom tab, which is when the screen checks the payment.
        screen.pause().stop().restart().start().resume();
    }

    static boolean pref(String key) {
        return PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), key, false);
    }

    static String prefText(String key) {
        return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    static Purchase purchase(String token, boolean acknowledged) throws Exception {
        // The purchase JSON carries only the token, purchaseState 0 and the acknowledged flag,
        // with a fixed signature.
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"purchaseState\":0,\"acknowledged\":" + acknowledged + "}", "sig");
    }

    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

    @Test
    public void bottomBarOpensPlansFromBackendWithPopularPlanAndSupport() throws Exception {
        Activity main = start();
        // The flag is cleared first so that the wait below proves the plans screen turned it back
        // on from the backend.
        Constant.razorpay_enable = false;
        ((ViewGroup) main.findViewById(R.id.bottomify_nav)).getChildAt(2).performClick();
        PlanActivity plans = (PlanActivity) follow(main);
        RecyclerView list = plans.findViewById(R.id.rcPlan);
        // The backend's three plans fill the list, and the popular Quarterly plan and the others
        // show their prices and periods.
        waitFor(() -> list.getChildCount() > 0 && Constant.razorpay_enable);
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> shown = texts(plans.getWindow().getDecorView());
        for (String t : new String[]{"Plans", "Quarterly", "249", "/ 90 Days", "99", "30 Days", "Proceed"})
            assertTrue(t + " in " + shown, shown.contains(t));
        assertTrue(Constant.phonePay_enable);
        plans.findViewById(R.id.tvSupport).performClick();
        assertEquals("com.brivavel.app.activities.SupportActivity", nextStarted(plans).getComponent().getClassName());
    }

    @Test
    public void signedOutPlanTapAsksToSignIn() {
        PlanActivity plans = plans();
        ((RecyclerView) plans.findViewById(R.id.rcPlan)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Please sign in to subscribe the plan", ShadowToast.getTextOfLatestToast());
        assertTrue(pref("login_subscribe"));
        assertEquals("com.brivavel.app.activities.OldOtpActivity", nextStarted(plans).getComponent().getClassName());
    }

    @Test
    public void phonePeOpensGatewayAndPaidReturnStoresPlan() throws Exception {
        newUser();
        PlanActivity plans = plans();
        View sheet = sheet(plans, 0);
        List<String> shown = texts(sheet);
        assertTrue(shown.toString(), shown.containsAll(List.of("Pay 99", "PhonePe", "Razorpay")));
        // PhonePe opens the gateway page. Once that payment is marked paid and the user returns,
        // plan 1 is stored and the subscription flag is set.
        sheet.findViewById(R.id.ivPhonePay).performClick();
        backend().markPaid(gatewayOpened(plans, "phonepe"));
        back();
        toast("Payment Successfull");
        assertEquals("1", prefText("plan_id"));
        assertTrue(pref("sub_status"));
    }

    @Test
    public void inAppPurchaseIsSavedAndSubscribes() throws Exception {
        String token = newUser();
        start();
        PlanActivity plans = plans();
        // Row 1's sheet offers in-app purchase. Tapping it closes the sheet, and the billing reply
        // is then fed straight into onPurchasesUpdated.
        View inApp = sheet(plans, 1).findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, inApp.getVisibility());
        inApp.performClick();
        waitFor(() -> plans.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") == null);
        // The purchase token is built from the user token, so it is unique for each new user.
        plans.onPurchasesUpdated(OK, Collections.singletonList(purchase("gp" + token, false)));
        toast("Plan subscribed successfully");
        assertEquals("2", prefText("plan_id"));
        assertTrue(pref("sub_status"));
        // The backend itself must now report the subscription for this token, not just the app's
        // preferences.
        assertTrue(call("checksubscription", null, token).getAsJsonObject("data").get("subscription").getAsBoolean());
    }

    @Test
    public void offlineQrCopiesUpiIdSavesImageAndOffersSupport() throws Exception {
        newUser();
        // offline_payment is switched on with a QR image in the backend's live data, and a deep
        // copy is kept so finally can restore the original fields.
        JsonObject off = backend().data().getAsJsonObject("offline_payment"), was = off.deepCopy();
        off.addProperty("status", true);
        off.addProperty("qr_code", "/images/logo.png");
        try {
            PlanActivity plans = plans();
            View sheet = sheet(plans, 0);
            // Once the sheet has applied the offline settings, the Telegram button is hidden and
            // Razorpay is hidden as well.
            waitFor(() -> sheet.findViewById(R.id.btnTelegram).getVisibility() == View.GONE);
            assertEquals(View.GONE, sheet.findViewById(R.id.ivRazor).getVisibility());
            sheet.findViewById(R.id.tvUpiId).performClick();
            assertEquals("brivavel@upi", plans.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
            assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
            sheet.findViewById(R.id.ivQr).performClick();
            // The QR image is saved under Pictures in a Brivavel folder with its original file
            // name; the wait allows the save to finish in the background.
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Brivavel/logo.png");
            waitFor(saved::isFile);
            assertTrue(saved.length() > 0);
            sheet.findViewById(R.id.btnCall).performClick();
            assertEquals("tel:+911234567890", nextStarted(plans).getDataString());
            sheet.findViewById(R.id.btnEmail).performClick();
            assertArrayEquals(new String[]{"support@brivavel.example"}, nextStarted(plans).getStringArrayExtra(Intent.EXTRA_EMAIL));
            // no app to dial or mail, then a failing support reply
            shadowOf(plans.getApplication()).checkActivities(true);
            for (int id : new int[]{R.id.btnCall, R.id.btnEmail}) {
                ShadowToast.reset();
                sheet.findViewById(id).performClick();
                assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
            }
            ((DialogFragment) plans.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")).dismiss();
            waitFor(() -> plans.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") == null);
            ShadowToast.reset();
            serve(500);
            sheet(plans, 0);
            toast("An error occurred");
            // The failing support reply shows the error toast and leaves exactly one dialog
            // showing.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        } finally {
            was.entrySet().forEach(e -> off.add(e.getKey(), e.getValue()));
            // qr_status is a static flag that stays set in the same process, so it is cleared here
            // along with the backend data.
            Constant.qr_status = false;
        }
    }

    @Test
    public void plansAndPaymentRequestsRefusedWithoutABodyCloseTheProgressDialog() throws Exception {
        newUser();
        // Both 429 and 500 without a body must show the plans error toast and leave the progress
        // dialog closed.
        for (int status : new int[]{429, 500}) {
            ShadowToast.reset();
            serve(status);
            open(PlanActivity.class, null);
            waitFor(() -> ShadowToast.showedToast("Unable to get the plans at the moment"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Points the app back at the backend after the serve calls above, so this plan list loads
        // normally before the payment request is refused.
        Constant.API_URL = backend().baseUrl();
        PlanActivity plans = plans();
        View sheet = sheet(plans, 0);
        serve(429);
        sheet.findViewById(R.id.ivPhonePay).performClick();
        toast("Unable to process the payment request at the moment");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentActivityPaysPopularPlan() throws Exception {
        newUser();
        PlanActivity plans = plans();
        // The popular-plan tile opens PaymentActivity with the Quarterly plan; its started intent
        // is launched here as a real screen.
        plans.findViewById(R.id.lytPlan).performClick();
        PaymentActivity pay = open(PaymentActivity.class, nextStarted(plans));
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("249", "/For 90 Days", "PhonePe")));
        // Choosing PhonePe already opens a gateway page. Proceed then opens a second one, and only
        // that second payment id is marked paid.
        pay.findViewById(R.id.rdPhonePay).performClick();
        gatewayOpened(pay, "phonepe");
        pay.findViewById(R.id.lytProceed).performClick();
        backend().markPaid(gatewayOpened(pay, "phonepe"));
        back();
        toast("Payment Successfull");
        assertEquals("2", prefText("plan_id"));
        assertEquals("Quarterly", prefText("plan_name"));
        assertTrue(pref("sub_status"));
    }

    @Test
    public void mainActivityChecksTheMerchantTransaction() throws Exception {
        String token = newUser();
        // A Razorpay payment for plan 3 is started directly over HTTP, giving a payment id that
        // MainActivity can be launched with.
        String id = call("initiate_payment", "plan_id=3&gateway=razorpay&payment_amount=899", token)
                .getAsJsonObject("data").get("payment_id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("merchantTransactionId", id);
        // The same intent is launched before and after markPaid, so the reported outcome follows
        // the backend's record. putExtra then replaces the id on the same intent with MT0, an id
        // the backend does not know.
        launch(MainActivity.class, intent);
        toast("Payment Failed");
        backend().markPaid(id);
        launch(MainActivity.class, intent);
        toast("Payment Successfull");
        launch(MainActivity.class, intent.putExtra("merchantTransactionId", "MT0"));
        toast("Payment not found");
    }

    @Test
    public void unpaidReturnAlreadySubscribedAndRefusedReplies() throws Exception {
        String token = newUser();
        PlanActivity plans = plans();
        sheet(plans, 0).findViewById(R.id.ivRazor).performClick();
        gatewayOpened(plans, "razorpay");
        // Returning without paying reports failure and leaves the subscription flag unset.
        back();
        toast("Payment Failed");
        assertFalse(pref("sub_status"));
        // a purchase already recorded (201), a cancelled one
        plans.onPurchasesUpdated(OK, Collections.singletonList(purchase("gp" + token, true)));
        toast("Plan subscribed successfully");
        // The same acknowledged purchase sent twice is reported as recorded on the second call.
        plans.onPurchasesUpdated(OK, Collections.singletonList(purchase("gp" + token, true)));
        toast("This purchase has already been recorded");
        // A user-cancelled billing result with a null purchase list shows the in-app failure
        // toast.
        plans.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals("In app purchase payment failed", ShadowToast.getTextOfLatestToast());
        // the subscribed plan is not sold again
        plans = plans();
        // Proceed on an already subscribed plan shows the already-subscribed toast and starts
        // nothing.
        plans.findViewById(R.id.lytProceed).performClick();
        assertEquals("This plan has been already subscribed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plans).getNextStartedActivity());
        // a token replaced by a newer sign-in (401), an unknown one (201)
        call("login", "email=" + email + "&password=secret1", null);
        plans = open(PlanActivity.class, null);
        toast("You are alrady logged in to another device.");
        assertEquals("com.brivavel.app.activities.MainLoginActivity", nextStarted(plans).getComponent().getClassName());
        // A token the backend never issued ends in the session-expired message instead.
        signIn(email, "nope");
        open(PlanActivity.class, null);
        toast("Your session has expired, please sign in again");
    }
}
