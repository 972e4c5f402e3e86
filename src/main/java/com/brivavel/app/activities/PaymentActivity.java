/*
 * Shows the plan chosen on the previous screen and takes payment for it through a PhonePe web
 * checkout. onCreate reads the plan extras, wires the views and starts a Play Billing connection.
 * Once that connection is ready, it looks up one subscription product. Tapping the PhonePe option
 * or the proceed area calls phonePayInitiate, which asks the backend for a checkout URL and opens
 * it in a Custom Tab. When the user comes back, onResume sees customTabOpened and calls
 * checkPaymentStatus, which checks the saved payment_id with the backend and, on success, records
 * the plan in preferences.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.PhonePayResponse;
import com.brivavel.app.models.PhonePaycheckStatusResponse;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the billing client's PurchasesUpdatedListener in onCreate, so Play purchase
 * results arrive in onPurchasesUpdated rather than as return values.
 */
public class PaymentActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * The plan fields come from the intent extras planid, planamount, plandays and planname, and
     * each stays null if the caller left it out; planPrice is sent to the backend as the amount
     * string.
     */
    String planId;
    String planPrice,planName;
    String planDays;
    LinearLayout lytProceed;
    RadioButton rdCashFree,rdPhonePay;
    TextView tvSupport, textDay, textPrice;
    /**
     * Set just before the checkout URL opens, so onResume can tell a return from checkout apart
     * from the first resume; no code path sets it back to false.
     */
    boolean customTabOpened=false;
    /**
     * Holds the payment id from the last successful initiate call; until one succeeds it is the
     * string "false", and that is what checkPaymentStatus would send.
     */
    String payment_id = "false";
    boolean isPhonePaySelected = false;
    FirebaseAnalytics mFirebaseAnalytics;
    private BillingClient billingClient;
    /**
     * Filled asynchronously by queryAvailableProducts and stays null until both the billing
     * connection and the product query succeed.
     */
    private ProductDetails selectedProductDetails;

    private void handlePurchase(Purchase purchase) {
        purchase.getPurchaseState();
    }
    /**
     * Wraps a single product in billing flow params and hands them to the billing client; the
     * purchase outcome comes later through onPurchasesUpdated, not from this call.
     */
    private void launchSubscriptionPurchaseFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, flowParams);
    }
    /**
     * Logs a "payment_select" analytics event whose payment_type is the given id; the "" + prefix
     * turns a null id into the text "null". It needs mFirebaseAnalytics, which onCreate sets.
     */
    private void logPaymentButtonClickEvent(String paymentId) {
        Log.d("TAG", "logPaymentButtonClickEvent: logiin");
        Bundle params = new Bundle();
        params.putString("payment_type", "" + paymentId);
        mFirebaseAnalytics.logEvent("payment_select", params);


    }
    /**
     * Asks Play for one subscription product and keeps the first entry returned. A non-OK result
     * or an empty list leaves selectedProductDetails as it was. It is called only from the billing
     * setup callback, so the client is already connected here.
     */
    private void queryAvailableProducts() {
        List<QueryProductDetailsParams.Product> productList =
                Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("1_rs_for_test")
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!productDetailsList.isEmpty()) {
                        selectedProductDetails = productDetailsList.get(0); // pick the relevant product
                    }
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_payment);
        // The client must be built, with this activity as the purchases listener, before
        // startConnection is called on it.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The connection is asynchronous; products are queried only after setup reports OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAvailableProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        Toolbar toolbar =  findViewById(R.id.toolbar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planId = getIntent().getStringExtra("planid");
        planPrice = getIntent().getStringExtra("planamount");
        planDays = getIntent().getStringExtra("plandays");
        planName = getIntent().getStringExtra("planname");
        lytProceed = findViewById(R.id.lytProceed);
        rdCashFree = findViewById(R.id.rdCashFree);
        rdPhonePay = findViewById(R.id.rdPhonePay);
        tvSupport = findViewById(R.id.tvSupport);
        textPrice = findViewById(R.id.textPrice);
        textDay = findViewById(R.id.textDay);
        // A missing extra shows as "null". For example, a plandays of "30" gives "/For 30 Days".
        textPrice.setText(""+planPrice);
        textDay.setText("/For "+planDays+" Days");
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(PaymentActivity.this, SupportActivity.class);
                startActivity(intent);
            }
        });

        Log.d("TAG", "onCreate:phonePay_enable " + Constant.phonePay_enable);
        // Only the PhonePe option's visibility follows Constant.phonePay_enable; lytProceed still
        // calls phonePayInitiate either way.
        if (Constant.phonePay_enable) {
            rdPhonePay.setVisibility(View.VISIBLE);
        } else {
            rdPhonePay.setVisibility(View.GONE);
        }

        // Makes the radio button act as a one-shot button. Checking it logs the event and starts
        // checkout, then the listener unchecks it. That uncheck re-enters the listener with b
        // false and only calls setChecked(false) again, which changes nothing and fires no further
        // callback.
        rdPhonePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    logPaymentButtonClickEvent("PhonePay");
                    phonePayInitiate();
                    isPhonePaySelected = true;
                }
                rdPhonePay.setChecked(false);
            }
        });

        lytProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonePayInitiate();
            }
        });
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            billingResult.getResponseCode();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(customTabOpened){
            checkPaymentStatus();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows a progress dialog that each callback branch dismisses. It sends planId, an empty
     * string, "phonepe" and planPrice as the request arguments.
     */
    void phonePayInitiate(){
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface api = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Log.d("TAG", "phonePayInitiate: "+planPrice);
        // Double.valueOf runs only for this log line, but a null or non-numeric planPrice throws
        // NumberFormatException here, before the request is sent.
        Log.d("TAG", "phonePayInitiate: "+Double.valueOf(planPrice));
        api.phonepay_initiate_payment(planId,"","phonepe",planPrice).enqueue(new Callback<PhonePayResponse>() {
            @Override
            public void onResponse(Call<PhonePayResponse> call, Response<PhonePayResponse> response) {
                if (response.code()==200){
                    // Checkout opens only for HTTP 200 with a non-empty URL; any other status,
                    // including other 2xx codes, takes the error branch.
                    if (response.body().data.url.length()>0){
                        ProgressDialogUtils.dismissProgressDialog();
                        payment_id = response.body().data.payment_id;
                        String url = response.body().data.url;
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        // The flag is set before launchUrl so that the onResume which follows the
                        // user's return runs checkPaymentStatus.
                        customTabOpened = true;
                        customTabsIntent.launchUrl(PaymentActivity.this, Uri.parse(url));
                    }else {
                        ToastUtils.showLongToast(PaymentActivity.this,"Something Went wrong", Toast.LENGTH_SHORT);
                        ProgressDialogUtils.dismissProgressDialog();
                        lytProceed.setClickable(true);
                    }
                }else{
                    ToastUtils.showLongToast(PaymentActivity.this,"Something Went wrong", Toast.LENGTH_SHORT);
                    ProgressDialogUtils.dismissProgressDialog();
                    lytProceed.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<PhonePayResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                lytProceed.setClickable(true);
                ToastUtils.showLongToast(PaymentActivity.this,"Unable to connect at the moment", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sends the token saved under "user_token" at login or signup as a Bearer header, together
     * with the stored payment_id.
     */
    void checkPaymentStatus(){
        ProgressDialogUtils.showProgressDialog(this);
        APIInterface api = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        String ust = PreferenceUtils.getString(this,"user_token","");

        api.phonePayCheckStatus("Bearer "+ust,payment_id).enqueue(new Callback<PhonePaycheckStatusResponse>() {
            @Override
            public void onResponse(Call<PhonePaycheckStatusResponse> call, Response<PhonePaycheckStatusResponse> response) {
                if (response.code()==200){
                    if (response.body().data!=null) {
                        ProgressDialogUtils.dismissProgressDialog();
                        // Only the exact string "PAYMENT_SUCCESS" counts as paid; that case saves
                        // plan_id, plan_name and sub_status=true, and any other status just shows
                        // a failure toast.
                        if (response.body().data.payment_status.equals("PAYMENT_SUCCESS")) {
                            PreferenceUtils.saveString(PaymentActivity.this,"plan_id",planId);
                            PreferenceUtils.saveString(PaymentActivity.this, "plan_name", planName);
                            PreferenceUtils.saveBoolean(PaymentActivity.this,"sub_status",true);
                            // The third argument 1 here and 0 elsewhere match the values of
                            // Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
                            ToastUtils.showLongToast(PaymentActivity.this,"Payment Successfull", 1);
                        }else {
                            ToastUtils.showLongToast(PaymentActivity.this,"Payment Failed",0);
                        }
                    }else{
                        ToastUtils.showLongToast(PaymentActivity.this,"Payment Failed",0);
                        ProgressDialogUtils.dismissProgressDialog();
                        lytProceed.setClickable(true);

                    }

                }else {
                    ToastUtils.showLongToast(PaymentActivity.this,"Something Went wrong",0);
                    ProgressDialogUtils.dismissProgressDialog();
                    lytProceed.setClickable(true);

                }
            }

            @Override
            public void onFailure(Call<PhonePaycheckStatusResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                lytProceed.setClickable(true);
                ToastUtils.showLongToast(PaymentActivity.this,"Unable to connect at the moment",0);
            }
        });
    }
}
