/*
 * Shows the subscription plans fetched from the server and lets a signed-in user pay for one
 * through a gateway page opened in a Custom Tab, a Google Play Billing subscription, or a
 * displayed QR and UPI code. onCreate starts two requests at once: getPlanDetails fills the list
 * and calls setData, and getPaymentDetails sets the global Constant flags that the nested
 * BottomSheetDialog reads to choose which payment rows to show. Static fields (planItem,
 * payment_id, customTabOpened, instance) carry state between the activity and the sheet. A gateway
 * payment is verified in onResume after the tab closes, and a Play purchase is recorded through
 * onPurchasesUpdated, handlePurchase and addTransaction.
 */
package com.brivavel.app.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivavel.app.R;
import com.brivavel.app.adapters.PlanListAdapter;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.AndroidPayTransactionResponse;
import com.brivavel.app.models.PaymentDetailsResponse;
import com.brivavel.app.models.PhonePayResponse;
import com.brivavel.app.models.PhonePaycheckStatusResponse;
import com.brivavel.app.models.PlanItem;
import com.brivavel.app.models.PlanResponse;
import com.brivavel.app.models.SupportModel;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastMsg;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.rvOnClickListener;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the PurchasesUpdatedListener of every BillingClient built in initBilling, so Play
 * purchase results come back to onPurchasesUpdated on this activity.
 */
public class PlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static so the static nested BottomSheetDialog can read it. The list item click sets it
     * before the sheet opens, and addTransaction, checkPaymentStatus and phonePayInitiate all read
     * it later, so it always means the plan tapped last.
     */
    static PlanItem planItem;

    static boolean isPhonePaySelected;
    /**
     * Set true just before phonePayInitiate launches a gateway URL in a Custom Tab; onResume reads
     * it to run one checkPaymentStatus and then clears it.
     */
    static boolean customTabOpened;
    /**
     * The PlanActivity created most recently; each onCreate overwrites it. The sheet's in-app row
     * calls initBilling through it.
     */
    private static PlanActivity instance;
    /**
     * Gateway payment id saved from the last successful phonePayInitiate reply and sent by
     * checkPaymentStatus. Holds the text "false" until a payment has been initiated.
     */
    static String payment_id = "false";
    ArrayList<PlanItem> data = new ArrayList<>();
    PlanListAdapter adapter;
    RecyclerView rcPlan;
    /**
     * Stays 0 in the code here, so the proceed layout always opens the first plan in data.
     */
    int selectedPlanIndex = 0;
    String userToken;
    /**
     * Built anew by each initBilling call and null until the in-app option is first used;
     * onDestroy ends only the client held here at that moment.
     */
    private BillingClient billingClient;
    /**
     * Set by queryAvailableProducts; still null when a sheet is created before any product query
     * has answered.
     */
    private ProductDetails selectedProductDetails;
    /**
     * Static because the static log helpers use it; onCreate assigns it, so those helpers rely on
     * an activity having been created first.
     */
    static FirebaseAnalytics mFirebaseAnalytics;
    TextView tvPlanName,tvSupport,textPlanName,textPlanDuration,textPlanCurrency,textPlanPrice;
    RelativeLayout lytPlan;

    LinearLayout lytProceed;
    /**
     * The plan marked is_popular in the last plan reply, shown on the highlighted card by setData;
     * when several are marked, the last in list order wins.
     */
    PlanItem mostPopular;

    /**
     * Records a completed purchase on the server, then acknowledges it with Play if that has not
     * happened yet; Play refunds purchases left unacknowledged for three days. The server call and
     * the acknowledgement run independently, so one can fail while the other succeeds.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            addTransaction("PAYMENT_SUCCESS" , purchase.getPurchaseToken());
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous; its outcome is only logged and does not change
                // the saved subscription state.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult acknowledgePurchaseResponseResult) {
                        if (acknowledgePurchaseResponseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("TAG", "Purchase acknowledged successfully.");
                        } else {
                            Log.e("TAG", "Error acknowledging purchase: " + acknowledgePurchaseResponseResult.getDebugMessage());
                        }
                    }
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
            // States other than PURCHASED are still reported to the server as PAYMENT_ERROR with
            // the token as transaction id, followed by a toast naming the state.
            addTransaction("PAYMENT_ERROR" , purchase.getPurchaseToken());
            ToastUtils.showLongToast(getApplicationContext(), "In app purchase PENDING" , 0);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE){
            addTransaction("PAYMENT_ERROR" , purchase.getPurchaseToken());
            ToastUtils.showLongToast(getApplicationContext(), "In app purchase UNSPECIFIED_STATE" , 0);
        }
    }


  /**
   * Logs the plan_select analytics event with the given text under plan_name; callers pass either
   * a plan price or a gateway label. The ""+ turns a null argument into the text "null".
   */
  private static void logPaymentButtonClickEvent(String paymentGatewayName) {
      Log.d("TAG", "logPaymentButtonClickEvent: logiin");

      Bundle params = new Bundle();
      params.putString("plan_name", ""+paymentGatewayName);
      mFirebaseAnalytics.logEvent("plan_select", params);
  }

    /**
     * Same pattern as logPaymentButtonClickEvent, but logs the in_app event under the inapp key;
     * addTransaction passes the server reply's toString.
     */
    private static void logPaymentButtonClickEventInAPP(String paymentGatewayName) {
        Log.d("TAG", "logPaymentButtonClickEvent: logiin");

        Bundle params = new Bundle();
        params.putString("inapp", ""+paymentGatewayName);
        mFirebaseAnalytics.logEvent("in_app", params);
    }

    /**
     * Asks Play for one subscription product by id and, on success, hands the first result
     * straight to launchSubscriptionPurchaseFlow. It needs a connected BillingClient, which holds
     * because initBilling only calls it from onBillingSetupFinished after an OK result.
     */
    private void queryAvailableProducts(String productId ) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(""+productId).setProductType(
                        BillingClient.ProductType.SUBS)
                .build();

        QueryProductDetailsParams queryParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(product))
                        .build();

        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // A non-OK code or an empty list both end in the same toast, and no purchase
                // screen opens.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                    ToastUtils.showLongToast(PlanActivity.this, "Unable to get product details" , 0);
                } else {
                    selectedProductDetails = productDetailsList.get(0); // Get the first available product
                    if (selectedProductDetails != null) {
                        launchSubscriptionPurchaseFlow(PlanActivity.this, billingClient, selectedProductDetails);
                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "Unable to get product details" , 0);
                    }
                }
            }
        });
    }


    /**
     * Reports a Play purchase to the server under the AndroidPay label for the plan in the static
     * planItem, sending the status string and the purchase token as transaction id. planItem must
     * already be set, which the list item click does before the in-app option can be chosen. On
     * HTTP 200 with status_code 200 and a non-empty trx_id it saves plan_id and sets sub_status,
     * the two values setData reads to block subscribing to the same plan again.
     */
    void addTransaction(String paymentStatus , String transationID) {
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        String userToken = PreferenceUtils.getString(this, "user_token", "");
        // The OneSignal device user id travels as the supplier id, here and in phonePayInitiate.
        String supplierId = OneSignal.getDeviceState().getUserId();
        Call<AndroidPayTransactionResponse> call = apiInterface.save_payment_ios("Bearer " + userToken, planItem.planId, supplierId,
                planItem.planPrice, paymentStatus, transationID , "AndroidPay");

        // Writes the request body into an okio Buffer only to log it; any exception from that is
        // dropped so the request is still sent.
        try {
            RequestBody requestBody = call.request().body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Log.d("TAG", "phonePayInitiate: " + buffer.readString(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
        }
        // enqueue runs the request off the main thread and Retrofit delivers both callbacks on the
        // main thread, so the toasts and preference writes inside can touch the UI.
        call.enqueue(new Callback<AndroidPayTransactionResponse>() {
            @Override
            public void onFailure(Call<AndroidPayTransactionResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showLongToast(PlanActivity.this, "Unable to connect at the moment", 0);
            }

            @Override
            public void onResponse(Call<AndroidPayTransactionResponse> call, Response<AndroidPayTransactionResponse> response) {
                // Logs the reply as an analytics event before its status is looked at.
                PlanActivity.logPaymentButtonClickEventInAPP(response.body().toString());
                ProgressDialogUtils.dismissProgressDialog();
                if (response.code() == 200) {
                    if (response.body().status_code == 200 && response.body().trx_id != null && response.body().trx_id.length() > 0) {
                        PreferenceUtils.saveString(getApplicationContext(), "plan_id", planItem.planId);
                        PreferenceUtils.saveBoolean(getApplicationContext(), "sub_status", true);
                        ToastUtils.showLongToast(PlanActivity.this, "Plan subscribed successfully", 1);
                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "" + response.body().toString(), 0);
                    }
                } else if (response.code() == 201 || response.code() == 429) {
                    // HTTP 201 and 429 replies carry their message in dataEror; the generic toast
                    // covers a missing or empty message.
                    if (response.body().dataEror != null && response.body().dataEror.error_massage != null && response.body().dataEror.error_massage.length() > 0) {
                        ToastUtils.showLongToast(PlanActivity.this, "" + response.body().dataEror.error_massage, 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "Unable to Add the transaction at the moment", 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Asks the server for the result of the gateway payment in payment_id after the user returns
     * from the Custom Tab, and on success saves the plan as subscribed. planId is copied first, so
     * the plan saved is the one current when the check started even if the static planItem changes
     * before the reply.
     */
    void checkPaymentStatus() {
        String planId = planItem.planId;
        ProgressDialogUtils.showProgressDialog(this);

        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<PhonePaycheckStatusResponse> call = apiInterface.phonePayCheckStatus("Bearer " + PreferenceUtils.getString(PlanActivity.this, "user_token", ""), payment_id);
        call.enqueue(new Callback<PhonePaycheckStatusResponse>() {
            @Override
            public void onFailure(Call<PhonePaycheckStatusResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                lytProceed.setClickable(true);
                ToastUtils.showLongToast(getApplicationContext(), "Unable to connect at the moment", 0);
            }

            @Override
            public void onResponse(Call<PhonePaycheckStatusResponse> call, Response<PhonePaycheckStatusResponse> response) {


                if (response.code() == 200) {
                    if (response.body().data != null) {
                        ProgressDialogUtils.dismissProgressDialog();
                        // Only the exact status PAYMENT_SUCCESS marks the plan subscribed; any
                        // other value is reported as a failed payment.
                        if (response.body().data.payment_status.equals("PAYMENT_SUCCESS")) {
                            PreferenceUtils.saveString(getApplicationContext(), "plan_id", planId);
                            PreferenceUtils.saveBoolean(getApplicationContext(), "sub_status", true);
                            ToastUtils.showLongToast(getApplicationContext(), "Payment Successfull", 1);
                        } else {
                            ToastUtils.showLongToast(getApplicationContext(), "Payment Failed", 0);
                        }
                    } else {
                        ToastUtils.showLongToast(getApplicationContext(), "Payment data not found", 0);
                        ProgressDialogUtils.dismissProgressDialog();
                        lytProceed.setClickable(true);
                    }
                } else if (response.code() == 201 || response.code() == 429) {

                    // For 201 and 429 the error text sits in data.error_massage; the generic toast
                    // covers a missing or empty message.
                    if (response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(PlanActivity.this, "" + response.body().data.error_massage, 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "Unable to verify payment at the moment", 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Loads which payment methods are enabled and writes them into the global Constant fields that
     * BottomSheetDialog.onCreateView reads. It runs alongside getPlanDetails, so a sheet opened
     * before this reply arrives shows whatever Constant held already.
     */
    void getPaymentDetails() {
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<PaymentDetailsResponse> call = apiInterface.getPaymentDetails("Bearer " + PreferenceUtils.getString(PlanActivity.this, "user_token", ""));
        call.enqueue(new Callback<PaymentDetailsResponse>() {
            @Override
            public void onFailure(Call<PaymentDetailsResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                lytProceed.setClickable(true);
                ToastUtils.showLongToast(PlanActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<PaymentDetailsResponse> call, Response<PaymentDetailsResponse> response) {
                if (response.code() == 200) {
                    if (response.body().data.size() > 0) {
                        ProgressDialogUtils.dismissProgressDialog();
                        Log.d("TAG", "onCreateView:in " + Constant.phonePay_enable);
                        // Only entries with slug "phonepe" or "razorpay" are read; each sets its
                        // flag to that entry's status, and other slugs are ignored. Example:
                        // phonepe with status false and razorpay with status true leave
                        // phonePay_enable false and razorpay_enable true.
                        response.body().data.forEach(payMentDetail -> {
                            if (payMentDetail.slug.equals("phonepe")) {
                                if (payMentDetail.status) {
                                    Constant.phonePay_enable = true;

                                } else {

                                    Constant.phonePay_enable = false;

                                }
                            }
                            if (payMentDetail.slug.equals("razorpay")) {
                                if (payMentDetail.status) {
                                    Constant.razorpay_enable = true;

                                } else {

                                    Constant.razorpay_enable = false;

                                }
                            }
                        });
                        // The QR fields change only when a non-empty qr_code arrives; otherwise
                        // the previous Constant values, qr_status included, stay as they were.
                        if (response.body().offline_payment != null) {
                            if (response.body().offline_payment.qr_code != null && response.body().offline_payment.qr_code.length() > 0) {
                                Constant.qr_url = response.body().offline_payment.qr_code;
                                Constant.qr_id = response.body().offline_payment.upi_id;
                                Constant.qr_status = response.body().offline_payment.status;
                            }
                        }

                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "No Payment options found", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                } else if (response.code() == 201) {
                    // A 201 carries its message in dataError; when that message is missing or
                    // empty no toast is shown.
                    if (response.body().dataError != null && response.body().dataError.error_massage != null && response.body().dataError.error_massage.length() > 0) {
                        ToastUtils.showLongToast(PlanActivity.this, "" + response.body().dataError.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                } else if (response.code() == 429) {
                    ToastUtils.showLongToast(PlanActivity.this, "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Loads the plan list and, when it is non-empty, stores it and calls setData. The proceed
     * layout is disabled first and only setData enables it again, so it cannot be tapped while
     * data is still empty.
     */
    void getPlanDetails() {
        lytProceed.setEnabled(false);
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<PlanResponse> call = apiInterface.getPlan("Bearer " + PreferenceUtils.getString(PlanActivity.this, "user_token", ""));
        call.enqueue(new Callback<PlanResponse>() {
            @Override
            public void onFailure(Call<PlanResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                lytProceed.setClickable(true);
                ToastUtils.showLongToast(PlanActivity.this, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<PlanResponse> call, Response<PlanResponse> response) {
                if (response.code() == 200) {
                    if (response.body().data.size() > 0) {
                        ProgressDialogUtils.dismissProgressDialog();
                       // Replaces the list object itself; setData then builds a new adapter on it
                       // rather than updating the old one.
                       data = response.body().data;
                       // Each match overwrites mostPopular, so with plans A (popular), B, C
                       // (popular) the card shows C; when none is marked, the earlier value stays,
                       // which is null on the first load.
                       data.forEach(item -> { if (item.is_popular) mostPopular = item; });

                        setData();

                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "No Plan found", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        lytProceed.setClickable(true);
                    }
                } else if (response.code() == 401) {
                    // 401 means the session is in use on another device; the login screen opens on
                    // top of this one.
                    ToastUtils.showLongToast(PlanActivity.this, "You are alrady logged in to another device.", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(PlanActivity.this, MainLoginActivity.class);
                    startActivity(intent);;
                } else {
                    // Other codes show the server's message when one is present, or a generic
                    // toast otherwise.
                    if (response.body() != null && response.body().dataError != null && response.body().dataError.error_massage != null && response.body().dataError.error_massage.length() > 0) {
                        ToastUtils.showLongToast(PlanActivity.this, "" + response.body().dataError.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(PlanActivity.this, "Unable to get the plans at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated views pick it up.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_plan);
        // Set before any request starts, so it is in place by the time a sheet can offer the
        // in-app option.
        instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Plans");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rcPlan = findViewById(R.id.rcPlan);
        lytProceed = findViewById(R.id.lytProceed);
        tvSupport = findViewById(R.id.tvSupport);
        // SupportClickListener opens the support screen when the tvSupport text is tapped.
        tvSupport.setOnClickListener(new SupportClickListener(this));
        // The two requests run at once, each showing the progress dialog, and their replies may
        // arrive in either order.
        getPlanDetails();
        getPaymentDetails();
    }


    /**
     * Opens a fresh Play Billing connection for the given subscription product id and, when setup
     * reports OK, queries that product, which then opens the purchase screen. The full chain is
     * initBilling, queryAvailableProducts, launchSubscriptionPurchaseFlow, then
     * onPurchasesUpdated, handlePurchase and addTransaction. A setup result other than OK ends the
     * chain with no message.
     */
    public void initBilling(String packageId) {
        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(PlanActivity.this)
                .enablePendingPurchases()
                .setListener(this) // PurchasesUpdatedListener for handling updates
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // BillingClient is ready for queries
                    queryAvailableProducts(packageId);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

        });
    }

    /**
     * Opens the Play purchase screen for one subscription product. Play requires an offer token
     * for subscription products; the first offer listed is used, and none is set when the product
     * lists no offers. The purchase result does not come back here but through onPurchasesUpdated.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, BillingClient billingClient, ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        String offerToken = null;
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

        if (offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken);
        }

        productDetailsParamsList.add(productDetailsParamsBuilder.build());

        BillingResult billingResult = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build());

        // Handle the result of launching the billing flow
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Only the launch itself is checked here; a non-OK code is logged and the user sees
            // nothing.
            Log.e("TAG", "Error launching billing flow: " + billingResult.getDebugMessage());
        }
    }


    /**
     * Ends the connection of the client held in billingClient, so its Play service binding does
     * not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Play reports the finished purchase flow here. With an OK code, each purchase in state
     * PURCHASED goes to handlePurchase; USER_CANCELED, as when the user backs out of the Play
     * screen, and any other code each only show a toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle canceled purchases
            ToastUtils.showLongToast(getApplicationContext(), "In app purchase payment failed" , 0);

        } else {
            // Handle other errors
            ToastUtils.showLongToast(getApplicationContext(), "Something went wrong" , 0);
        }
    }

    /**
     * Runs the gateway payment check once after the Custom Tab closes. Example: phonePayInitiate
     * sets customTabOpened and opens the tab, the user comes back, onResume sees true and calls
     * checkPaymentStatus; a later trip to another app and back finds false and skips the check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (customTabOpened) {
            checkPaymentStatus();
        }
        // Cleared on every resume, so each gateway launch leads to at most one status check.
        customTabOpened = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return true;
    }


    /**
     * Fills the popular-plan card and the plan list from data and wires three click paths: the
     * card and the proceed layout open PaymentActivity, and list items open the payment sheet. It
     * is only called when data holds at least one plan, so data.get in the handlers finds an
     * element at index 0.
     */
    void setData() {

        // Read once here and captured by the handlers; a subscription saved later by
        // addTransaction or checkPaymentStatus is not seen by them until setData runs again.
        final boolean subStatus = PreferenceUtils.getBoolean(PlanActivity.this, "sub_status", false);
        final String planId = PreferenceUtils.getString(PlanActivity.this, "plan_id", "");

        // The card is filled only when a popular plan exists; otherwise its views keep what the
        // layout gives them.
        if (mostPopular != null) {
            textPlanName = findViewById(R.id.textPackName);
            textPlanPrice = findViewById(R.id.textPrice);
            textPlanDuration = findViewById(R.id.textDay);
            textPlanCurrency = findViewById(R.id.textCurrency);
            lytPlan = findViewById(R.id.lytPlan);

            textPlanName.setText(mostPopular.planName);
            textPlanPrice.setText(mostPopular.planPrice);
            textPlanDuration.setText("/ "+mostPopular.plan_days+" Days");

            lytPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks re-subscribing only when sub_status is true and the saved plan_id
                    // equals this plan's id; the ""+ turns planId into text for the comparison.
                    if (subStatus && planId.equals("" + mostPopular.planId)) {
                        ToastUtils.showLongToast(PlanActivity.this, "This plan has been already subscribed", 0);
                    }else{
                        Intent intent = new Intent(PlanActivity.this, PaymentActivity.class);
                        intent.putExtra("planid", "" + mostPopular.planId);
                        intent.putExtra("planamount" ,""+mostPopular.planPrice);
                        intent.putExtra("plandays" ,""+mostPopular.plan_days);
                        intent.putExtra("planname" ,""+mostPopular.planName);

                        startActivity(intent);
                    }

                }
            });
        }

        // Enabled only now that data holds the loaded plans.
        lytProceed.setEnabled(true);

        // A new adapter is created on every call, bound to the current data list.
        adapter = new PlanListAdapter(PlanActivity.this, data);
        rcPlan.setAdapter(adapter);

        adapter.setOnItemClickListener(new rvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // The token is read at click time, so signing in elsewhere and returning takes
                // effect without reloading the plans.
                userToken = PreferenceUtils.getString(PlanActivity.this, "user_token", "");
                if (userToken.length() > 0) {
                    // The static planItem must be set before the sheet is created, because its
                    // onCreateView and phonePayInitiate read it directly.
                    planItem = data.get(position);
                    PlanActivity.logPaymentButtonClickEvent(""+planItem.planPrice);

                    // The sheet receives billingClient and selectedProductDetails as they stand
                    // now, which may both be null before the first in-app attempt.
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PlanActivity.this, billingClient, selectedProductDetails, planItem.subscription_package_id);
                    bottomSheetDialog.show(getSupportFragmentManager(), "ModalBottomSheet");
                } else {

                    PreferenceUtils.saveBoolean(PlanActivity.this, "login_subscribe" ,true);
                    Log.d("TAG", "onViewCreated: "+PreferenceUtils.getBoolean(PlanActivity.this, "login_subscribe" ,false));

                    ToastUtils.showLongToast(PlanActivity.this, "Please sign in to subscribe the plan", Toast.LENGTH_SHORT);
                    // Without a token the user is sent to OldOtpActivity; this screen stays on the
                    // back stack underneath.
                    Intent intent = new Intent(PlanActivity.this, OldOtpActivity.class);
                    startActivity(intent);
                }
            }
        });

        lytProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local planItem hides the static field, so the proceed path leaves the
                // static value unchanged; unlike the card, it sends no planname extra.
                PlanItem planItem = data.get(selectedPlanIndex);
                if (subStatus && planId.equals("" + planItem.planId)) {
                    ToastUtils.showLongToast(PlanActivity.this, "This plan has been already subscribed", 0);
                } else {
                    Intent intent = new Intent(PlanActivity.this, PaymentActivity.class);
                    intent.putExtra("planid", "" + planItem.planId);
                    intent.putExtra("planamount" ,""+planItem.planPrice);
                    intent.putExtra("plandays" ,""+planItem.plan_days);
                    startActivity(intent);

                }

            }
        });
    }


    /**
     * Modal sheet offering the payment methods enabled in the Constant flags for the static
     * planItem, plus an optional QR and UPI block and support contact buttons. As a static nested
     * class it keeps no hidden link to PlanActivity; it reaches the activity through its activity
     * field and the static instance.
     */
    public static class BottomSheetDialog extends BottomSheetDialogFragment {
        private Activity activity;
        private BillingClient billingClient;

        private ProductDetails productDetails;

        private String subscription_package_id;
        public BottomSheetDialog(Activity activity, BillingClient billingClient ,ProductDetails productDetails,String subscription_package_id) {
            this.activity = activity;
            this.billingClient = billingClient;
            this.productDetails = productDetails;
            this.subscription_package_id = subscription_package_id;
        }

        ImageView btnWhatsapp, btnTelegram, btnEmail, btnCall;
        /**
         * Static, so shared by every sheet. They start null; getSupportDetails resets them to
         * empty strings and fills them from its reply, and the contact buttons read them at click
         * time.
         */
        static String email, callPhone, whatsapp, telegram;

        /**
         * Builds the sheet and sets each payment row's visibility from the Constant flags.
         * Example: phonePay_enable true, razorpay_enable true, app_payment false, qr_status true
         * shows only the QR block, because qr_status hides both gateway rows and app_payment hides
         * the in-app row.
         */
        @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        TextView tvPrice = view.findViewById(R.id.tvPrice);
        LinearLayout ivPhonePay = view.findViewById(R.id.ivPhonePay);
        LinearLayout ivInApp = view.findViewById(R.id.ivInApp);
        LinearLayout ivRazor = view.findViewById(R.id.ivRazor);
        LinearLayout llQr = view.findViewById(R.id.llQr);
        ImageView ivQr = view.findViewById(R.id.ivQr);
        TextView tvUpiId = view.findViewById(R.id.tvUpiId);
        btnWhatsapp = view.findViewById(R.id.btnWhatsapp);
        btnTelegram = view.findViewById(R.id.btnTelegram);
        btnEmail = view.findViewById(R.id.btnEmail);
        btnCall = view.findViewById(R.id.btnCall);


        // Reads the static planItem, so the sheet may only be shown after a plan was tapped.
        tvPrice.setText("Pay " + planItem.planPrice);
        Log.d("TAG", "onCreateView: " + Constant.phonePay_enable);

        if (Constant.phonePay_enable) {
            ivPhonePay.setVisibility(View.VISIBLE);
        } else {
            ivPhonePay.setVisibility(View.GONE);
        }
        if (Constant.app_payment) {
            ivInApp.setVisibility(View.VISIBLE);

        } else {
            ivInApp.setVisibility(View.GONE);

        }
        if (Constant.razorpay_enable) {
            ivRazor.setVisibility(View.VISIBLE);

        } else {
            ivRazor.setVisibility(View.GONE);

        }
        // QR mode wins over the two gateway rows and leaves the in-app row as app_payment set it.
        // Support details are fetched only in this branch, so otherwise the contact buttons use
        // whatever the static fields already hold.
        if (Constant.qr_status) {
            getSupportDetails();
            ivRazor.setVisibility(View.GONE);

            ivPhonePay.setVisibility(View.GONE);
            llQr.setVisibility(View.VISIBLE);
            Log.d("TAG", "onCreateView:url " + Constant.qr_url);
            tvUpiId.setText("" + Constant.qr_id);
            // Glide loads the QR image asynchronously into ivQr; the ""+ turns a null URL into the
            // text "null".
            Glide.with(activity).load("" + Constant.qr_url).into(ivQr);
        } else {
            llQr.setVisibility(View.GONE);

        }
        tvUpiId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever tvUpiId currently shows, as plain text.
                String textToCopy = tvUpiId.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", textToCopy);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // Each gateway row starts a server payment and closes the sheet at once; the request goes
        // on, and its callback uses the activity field rather than the closed sheet.
        ivPhonePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanActivity.logPaymentButtonClickEvent("PhonePay");
                phonePayInitiate(activity, "phonepe");
                dismiss();
                isPhonePaySelected = true;
            }
        });
        ivRazor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanActivity.logPaymentButtonClickEvent("RazorPay");
                phonePayInitiate(activity, "razorpay");
                dismiss();
                isPhonePaySelected = true;

            }
        });

            ivInApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanActivity.logPaymentButtonClickEvent("Android Pay");

                    // Goes through the static instance because initBilling is an instance method
                    // of PlanActivity; it targets the activity created last in onCreate.
                    instance.initBilling(subscription_package_id);
                    dismiss();
                    isPhonePaySelected = false;

                }
            });

        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the QR image at Constant.qr_url into the shared pictures folder.
                downloadImage(Constant.qr_url);
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is involved; a missing dialer app ends in the toast.
                Uri phoneNumber = Uri.parse("tel:" + callPhone);
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, phoneNumber);
                try {
                    startActivity(intentPhone);
                } catch (SecurityException | ActivityNotFoundException securityException) {
                    ToastUtils.showLongToast(activity, "An error occurred", Toast.LENGTH_SHORT);
                }

            }
        });
        // Opens the link in the static whatsapp field; any failure, such as no app able to open
        // the link, ends in the same toast.
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intentPhone = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsapp));
                    startActivity(intentPhone);
                } catch (Exception e) {
                    ToastUtils.showLongToast(activity, "An error occurred", Toast.LENGTH_SHORT);
                }

            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // The recipient comes from the static email field and the subject is the app name.
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLongToast(activity, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
        // Same handling as the whatsapp button, using the static telegram link.
        btnTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intentPhone = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram));
                    startActivity(intentPhone);
                } catch (Exception e) {
                    ToastUtils.showLongToast(activity, "An error occurred", Toast.LENGTH_SHORT);
                }

            }
        });

        return view;
    }

    /**
     * Asks the server to create a payment for the static planItem through the given gateway slug,
     * then opens the returned URL in a Custom Tab. The result is not known here:
     * PlanActivity.onResume calls checkPaymentStatus when the user comes back, using the
     * payment_id stored below.
     */
    void phonePayInitiate(Activity activity, String gateway) {
        ProgressDialogUtils.showProgressDialog(activity);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        String supplierId = OneSignal.getDeviceState().getUserId();
        Log.d("TAG", "phonePayInitiate: " + planItem.planPrice);
        Call<PhonePayResponse> call = apiInterface.phonepay_initiate_payment(
                planItem.planId,
                supplierId,
                "" + gateway,
                planItem.planPrice
        );

        call.enqueue(new Callback<PhonePayResponse>() {
            @Override
            public void onFailure(Call<PhonePayResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showLongToast(activity, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<PhonePayResponse> call, Response<PhonePayResponse> response) {
                if (response.code() == 200) {
                    // A non-empty url is needed to continue; an empty one ends with a toast.
                    if (response.body().data.url.length() > 0) {
                        ProgressDialogUtils.dismissProgressDialog();
                        // Stored statically so PlanActivity.checkPaymentStatus can send it after
                        // the tab closes.
                        payment_id = response.body().data.payment_id;
                        String phonePayUrl = response.body().data.url;
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        // Set before launchUrl, so the flag is already true when PlanActivity next
                        // resumes.
                        customTabOpened = true;
                        customTabsIntent.launchUrl(activity, Uri.parse(phonePayUrl));

                    } else {
                        ToastUtils.showLongToast(activity, "Unable to detch the data at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                } else if (response.code() == 401) {
                    // 401 sends the user to MainLoginActivity, as getPlanDetails does.
                    ToastUtils.showLongToast(activity, "You are alrady logged in to another device.", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(activity, MainLoginActivity.class);
                    activity.startActivity(intent);;
                } else {
                    if (response.body() != null && response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length() > 0) {
                        ToastUtils.showLongToast(activity, "" + response.body().data.error_massage, Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    } else {
                        ToastUtils.showLongToast(activity, "Unable to process the payment request at the moment", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }
        });
    }


    /**
     * Writes the bitmap as a PNG under myDir without replacing an existing file. myDir is created
     * if missing; if it cannot be created and is not already a directory, an error toast ends the
     * call. Example: with qr.png and qr_1.png present, the loop tries qr_1.png, then qr_2.png, and
     * writes qr_2.png.
     */
    private void saveImage(Bitmap finalBitmap, File myDir, String imageName) {
        boolean created = false;
        if (!myDir.exists()) {
            Log.d("TAG", "saveImage: ");
            created = myDir.mkdirs();
        }
        if (!created && !myDir.isDirectory()) {
            new ToastMsg(activity).toastIconError("Error while saving QR!");
            return;
        }
        File newFile = new File(myDir, imageName);
        if (newFile.exists()) {
            // If the file already exists, generate a new filename
            String fileNameWithoutExtension = imageName.substring(0, imageName.lastIndexOf('.'));
            String fileExtension = imageName.substring(imageName.lastIndexOf('.'));
            int count = 1;
            while (newFile.exists()) {
                String newFileName = fileNameWithoutExtension + "_" + count + fileExtension;
                newFile = new File(myDir, newFileName);
                count++;
            }
        }
        Log.d("TAG", "savedImagePath: " + newFile.getAbsolutePath());
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            // PNG is lossless, so the quality value 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            new ToastMsg(activity).toastIconSuccess("QR Saved!");
            // Notify the system to scan the file
            MediaScannerConnection.scanFile(
                    activity.getApplicationContext(),
                    new String[]{newFile.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        // Only logs the path and content URI the scanner assigned.
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
            // Any error opening or writing the file ends here with the error toast.
            new ToastMsg(activity).toastIconError("Error while saving QR!");
            e.printStackTrace();
        }
    }

    /**
     * Saves the image at imageUrl into a folder named after the app under the public Pictures
     * directory, using the last path segment as the file name. Example: a URL ending in
     * /codes/pay.png is saved as pay.png, or as pay_1.png when pay.png already exists. Glide
     * fetches it asynchronously, and the save happens in onResourceReady.
     */
    void downloadImage(String imageUrl) {
        String imageSavePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" +
                getString(R.string.app_name) + "/";
        File dir = new File(imageSavePath);

        String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

        Glide.with(this)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    // Nothing keeps a reference to the drawable, so there is nothing to release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        new ToastMsg(activity).toastIconError("Failed to Download Image! Please try again later.");
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast expects Glide to return a BitmapDrawable, which holds for still
                        // images; any other Drawable type throws ClassCastException.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        new ToastMsg(activity).toastIconSuccess("Saving Image...");
                        // Save the bitmap with a new name if the file already exists
                        saveImage(bitmap, dir, imageName);
                    }
                });
    }
    /**
     * Fetches support contacts into the static fields and hides each contact button whose active
     * flag is false. The fields are cleared first, so a failed fetch leaves empty strings rather
     * than values from an earlier sheet. It uses the button fields, so it must run after
     * onCreateView has found them, which holds because onCreateView calls it.
     */
    void getSupportDetails() {
        email = "";
        callPhone = "";
        whatsapp = "";
        telegram = "";
        ProgressDialogUtils.showProgressDialog(activity);

        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<SupportModel> call = apiInterface.getSupport("Bearer " + PreferenceUtils.getString(activity, "user_token", ""));
        call.enqueue(new Callback<SupportModel>() {
            @Override
            public void onFailure(Call<SupportModel> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                ToastUtils.showLongToast(activity, "Unable to connect at the moment", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                if (response.code() == 200) {
                    ProgressDialogUtils.dismissProgressDialog();
                    SupportModel supportModel = response.body();
                    email = supportModel.data.email;
                    callPhone = supportModel.data.phone_no;
                    whatsapp = supportModel.data.whatsapp_link;
                    telegram = supportModel.data.telegram_link;

                    // Buttons are only hidden here, never shown again; each new sheet inflates its
                    // own buttons.
                    if (!supportModel.data.is_email_active) {
                        btnEmail.setVisibility(View.GONE);
                    }
                    if (!supportModel.data.is_phone_no_active) {
                        btnCall.setVisibility(View.GONE);
                    }
                    if (!supportModel.data.is_whatsapp_link_active) {
                        btnWhatsapp.setVisibility(View.GONE);
                    }
                    if (!supportModel.data.is_telegram_link_active) {
                        btnTelegram.setVisibility(View.GONE);
                    }


                }else if (response.code() == 429){
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(activity, "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                } else if (response.code() == 201) {
                    // This endpoint treats 201 as a session taken by another device, unlike the
                    // other calls here, which read a message from a 201 reply.
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(activity, "You have already logged in in another device , Please try again later", Toast.LENGTH_SHORT);

                } else {
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showLongToast(activity, "An error occurred", Toast.LENGTH_SHORT);
                }
            }
        });
    }



    }
}
