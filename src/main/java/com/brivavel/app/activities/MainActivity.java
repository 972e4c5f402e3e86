/*
 * Runs the app's main screen. onCreate sets the dark theme, inflates the layout and installs the
 * toolbar as the action bar, then initview wires a side drawer and a bottom bar whose choices
 * either swap a fragment into the container through loadFragMent or start another activity. Each
 * creation also asks the server about the saved token's subscription and stores the answer as the
 * "sub_status" preference, and, when launched with a "merchantTransactionId" extra, fetches that
 * payment's status and shows it as a toast. onCreate and onResume both compare the installed
 * version code with Constant values and may show an update dialog, while a Play Billing client is
 * built and connected for subscription queries.
 */
package com.brivavel.app.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.navigation.NavigationView;
import com.brivavel.app.R;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.fragments.AllMoviesFragment;
import com.brivavel.app.fragments.HomeFragment;
import com.brivavel.app.fragments.MainHomeFragment;
import com.brivavel.app.fragments.ProfileFragment;
import com.brivavel.app.fragments.SettingFragment;
import com.brivavel.app.fragments.SupportFragment;
import com.brivavel.app.models.CheckSubscriptionResponse;
import com.brivavel.app.models.PhonePaycheckStatusResponse;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ProgressDialogUtils;
import com.brivavel.app.utils.ToastUtils;
import com.volcaniccoder.bottomify.BottomifyNavigationView;
import com.volcaniccoder.bottomify.OnNavigationItemChangeListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//The MainActivity class is the main screen of the movie streaming app. It allows the user to navigate
// between different fragments, manage their subscriptions and payments, and perform various other actions like logout, settings, etc.
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Closed by the drawer's item listener before each choice is handled, and opened by
     * openDrawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Null until onCreate builds it, so restorePurchases must not run before onCreate.
     */
    private BillingClient billingClient;
    NavigationView navigationView;
    /**
     * Assigned in initview and passed to every loadFragMent call made from this class.
     */
    public FragmentManager fragmentManager;
    Toolbar toolbar;
    /**
     * Positions 0 to 4 of this bar map to the screens chosen in its change listener in initview.
     */
    private BottomifyNavigationView bottomifyNavigationViewDark;
    boolean isLoginSubscribe=false;
        /**
         * Wraps the base context with ViewPump before anything else uses it, so views inflated by
         * this activity pass through ViewPump's inflation interceptors.
         */
        @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Billing updates arrive here because onCreate registers this activity as the billing client's
     * listener; the body takes no action on them.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list)
    {

    }

    /**
     * Holds the last update dialog shown, so newUpdateDialog can tell whether one is still on
     * screen.
     */
    AlertDialog updateDialog;
    /**
     * Builds an update prompt whose text comes from Constant.appUpdateDescription. Buttons dismiss
     * an AlertDialog by default, so after Ok opens the link and the user comes back, onResume
     * finds this dialog closed and shows a fresh one.
     */
    private void newUpdateDialog()
    {
        // onCreate and onResume both ask for it, so one already shown is kept instead of stacking.
        if (updateDialog != null && updateDialog.isShowing())
            return;
        AlertDialog.Builder alertDialog;
        alertDialog =new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle("Update APP");
        // Back presses and taps outside do not close it, so without the Cancel button the only way
        // out is Ok.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(Constant.appUpdateDescription);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW on the parsed URL lets the system pick whatever app handles that
                // address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.updateUrl)));
            }
        });
        // The Cancel button appears only when Constant.isUpdateCancel is true; its listener adds
        // nothing to the default dismissal.
        if (Constant.isUpdateCancel)
        {
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // show() builds and displays the dialog in one step and returns it, so the guard above
        // sees it on the next call.
        updateDialog = alertDialog.show();
    }

    boolean doubleBackToExitPressedOnce =false;

    /**
     * Asks the billing client for the account's subscription-type purchases; the answer arrives
     * later on the listener, not when this method returns.
     */
    private void restorePurchases()
    {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            BillingResult billingResult, List<Purchase> list) {
                        int responseCode = billingResult.getResponseCode();
                    }
                }
        );
    }

    /**
     * Shows a progress dialog, then sends the transaction id with the saved bearer token and
     * handles the reply on a Retrofit callback. A 200 reply with data gives a success or failure
     * toast; a 200 without data counts as failed; 201 and 429 replies show the server's error text
     * when present.
     */
    void checkPaymentStatus(String transactionId){
        ProgressDialogUtils.showProgressDialog(MainActivity.this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().
                create(APIInterface.class);

        // An empty string is returned when no token is saved, so the header then reads just
        // "Bearer "; a token "abc" gives "Bearer abc".
        String token = PreferenceUtils.getString(MainActivity.this, "user_token", "");
        String data = transactionId;
        Call<PhonePaycheckStatusResponse> call = apiInterface.phonePayCheckStatus("Bearer " + token,data);
        call.enqueue(new Callback<PhonePaycheckStatusResponse>() {
            @Override
            public void onResponse(Call<PhonePaycheckStatusResponse> call, Response<PhonePaycheckStatusResponse> response) {
                if (response.code() == 200) {
                    if(response.body().data != null) {
                        ProgressDialogUtils.dismissProgressDialog();

                        // Success requires an exact, case-sensitive match with "PAYMENT_SUCCESS";
                        // any other status, such as "PAYMENT_PENDING", gets the failure toast.
                        if(response.body().data.payment_status.equals("PAYMENT_SUCCESS")){
                            ToastUtils.showLongToast(MainActivity.this,"Payment Successfull" , 1);
                        }else{
                            ToastUtils.showLongToast(MainActivity.this, "Payment Failed", 0);
                        }
                    }else{
                        ToastUtils.showLongToast(MainActivity.this, "Payment Failed", 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }else if(response.code()==201 || response.code()==429){
                    // The checks run left to right, so the length test is reached only for a
                    // non-null message, and an empty message falls through to the generic text.
                    if(response.body().data != null && response.body().data.error_massage != null && response.body().data.error_massage.length()>0 ){
                        ToastUtils.showLongToast(MainActivity.this, "" + response.body().data.error_massage, 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    }else{
                        ToastUtils.showLongToast(MainActivity.this, "Unable to verify payment at the moment", 0);
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<PhonePaycheckStatusResponse> call, Throwable t) {
                // Retrofit calls onFailure when no usable reply arrives, for example a network
                // error, so the spinner is dismissed and a connection message shown.
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showLongToast(MainActivity.this, "Unable to connect at the moment", 0);
            }
        });
    }

    /**
     * Refreshes the "sub_status" preference from the server. It becomes true only when a 200 reply
     * carries data with subscription set; a 200 without data, any other status code and a network
     * failure all write false, so the preference reflects the latest check.
     */
    void checkSubscription(){
        ProgressDialogUtils.showProgressDialog(MainActivity.this);
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().
                create(APIInterface.class);

        String token = PreferenceUtils.getString(MainActivity.this, "user_token", "");
        Call<CheckSubscriptionResponse> call = apiInterface.checksubscription("Bearer " + token);
        call.enqueue(new Callback<CheckSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CheckSubscriptionResponse> call, Response<CheckSubscriptionResponse> response) {
                if (response.code() == 200) {
                    if(response.body().data != null) {
                        ProgressDialogUtils.dismissProgressDialog();
                        if(response.body().data.subscription){
                            PreferenceUtils.saveBoolean(MainActivity.this,"sub_status", true);
                            if(response.body().data.plan_id != null){
                                PreferenceUtils.saveString(MainActivity.this, "plan_id", "");
                            }
                        }else{
                            PreferenceUtils.saveBoolean(MainActivity.this,"sub_status", false);
                        }

                } else {
                        ProgressDialogUtils.dismissProgressDialog();
                        PreferenceUtils.saveBoolean(MainActivity.this,"sub_status", false);
                    }
            }else{
                    ProgressDialogUtils.dismissProgressDialog();
                    PreferenceUtils.saveBoolean(MainActivity.this,"sub_status", false);
                }

            }

            @Override
            public void onFailure(Call<CheckSubscriptionResponse> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
                PreferenceUtils.saveBoolean(MainActivity.this,"sub_status", false);
            }
        });
    }
    /**
     * Must run after onCreate assigns toolbar, because the drawer toggle and the navigation icon
     * below both use it.
     */
    void initview() {
        //nav_view
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer is closed first so it does not stay open over the newly loaded
                // screen.
                drawerLayout.closeDrawers();
                if (R.id.menu_go_home == item.getItemId()) {
                    MainHomeFragment fragment = new MainHomeFragment();
                    loadFragMent(fragment, getString(R.string.menu_home), fragmentManager);
                    return true;
                } else if (R.id.menu_go_profile == item.getItemId()) {
                    ProfileFragment fragment = new ProfileFragment();
                    loadFragMent(fragment, getString(R.string.menu_profile), fragmentManager);
                    return true;
                } else if (R.id.menu_go_movies == item.getItemId()) {
                    AllMoviesFragment fragment = new AllMoviesFragment();
                    loadFragMent(fragment, getString(R.string.menu_movies), fragmentManager);
                    return true;
                } else if (R.id.menu_go_subscribe == item.getItemId()) {
                    Intent intent = new Intent(MainActivity.this, PlanActivity.class);
                    startActivity(intent);
                    return true;
                } else if (R.id.menu_go_logout == item.getItemId()) {
                    // Saving an empty token is what the other checks here treat as signed out,
                    // since they test for a length of zero.
                    PreferenceUtils.saveString(MainActivity.this, "user_token", "");
                    Intent intent = new Intent(MainActivity.this, OldOtpActivity.class);
                    startActivity(intent);
                }


                return true;
            }
        });
        // Ties the toolbar's navigation button to the drawer; both overrides only call their super
        // methods.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Brings the toggle's indicator into line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // Set after syncState, so the custom hamburger drawable is the one left showing.
        toolbar.setNavigationIcon(R.drawable.bg_ic_hamburger);

        // With no saved token the same item reads "Login"; choosing it still runs the logout
        // branch, which stores the already empty token and opens the OTP screen.
        MenuItem logoutMenuItem = navigationView.getMenu().findItem(R.id.menu_go_logout);
        if (logoutMenuItem != null) {
            String userToken = PreferenceUtils.getString(this, "user_token", "");

            if (userToken.length() <= 0) {
                logoutMenuItem.setTitle("Login");
            }
        }
        isLoginSubscribe=PreferenceUtils.getBoolean(this, "login_subscribe",false);
        isLoginSubscribe=false;
        Log.d("TAG", "onViewCreated: "+isLoginSubscribe);
        bottomifyNavigationViewDark = findViewById(R.id.bottomify_nav);

        // Index 0 is selected and HomeFragment loaded together so the bar and the container agree
        // at start.
        bottomifyNavigationViewDark.setActiveNavigationIndex(0);
        loadFragMent(new HomeFragment(), getString(R.string.menu_home), fragmentManager);
        if(isLoginSubscribe)
        {
            Log.d("TAG", "onViewCreated:setActiveNavigationIndex "+isLoginSubscribe);
            bottomifyNavigationViewDark.setActiveNavigationIndex(3);
            startActivity(new Intent(MainActivity.this, PlanActivity.class));
            PreferenceUtils.saveBoolean(MainActivity.this, "login_subscribe",false);
        }
        bottomifyNavigationViewDark.setOnNavigationItemChangedListener(new OnNavigationItemChangeListener() {
            @Override
            public void onNavigationItemChanged(BottomifyNavigationView.NavigationItem navigationItem) {
                // Positions 0, 1, 3 and 4 load Home, All Movies, Support and Settings fragments; 2
                // starts PlanActivity; any other position does nothing.
                int position= navigationItem.getPosition();
                switch (position) {
                    case 0:
                        HomeFragment fragment = new HomeFragment();
                        loadFragMent(fragment, getString(R.string.menu_home), fragmentManager);
                        break;

                    case 1:
                        AllMoviesFragment allMoviesFragment = new AllMoviesFragment();
                        loadFragMent(allMoviesFragment, getString(R.string.menu_movies), fragmentManager);
                        break;

                    case 2:
                        Intent intent = new Intent(MainActivity.this, PlanActivity.class);
                        startActivity(intent);
                        break;


                    case 3:
                        SupportFragment supportFragment = new SupportFragment();
                        loadFragMent(supportFragment, "Support", fragmentManager);
                        break;


                    case 4:
                        SettingFragment settingFragment = new SettingFragment();
                        loadFragMent(settingFragment, "Setting", fragmentManager);
                        break;


                }
            }
        });
    }

    /**
     * The tag is used three ways: as the fragment's tag, as the back-stack entry name and as the
     * toolbar title.
     */
    public void loadFragMent(Fragment fragment, String tag, FragmentManager myFragmentManager) {



        FragmentTransaction transaction = myFragmentManager.beginTransaction();


        transaction.replace(R.id.fragment_container, fragment, tag);
        // Every call adds a back-stack entry, so choosing Home, Movies, then Home again leaves
        // three entries, and Back undoes them one at a time.
        transaction.addToBackStack(tag);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that such a change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        setToolbarTitle(tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with the dark theme.
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_main);
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        // Needs to happen before initview, since the drawer toggle looks for the toolbar set here.
        setSupportActionBar(toolbar);
        initview();

        // Runs on each creation and keeps a progress dialog up until the server answers.
        checkSubscription();




        // Stays 0 if the package lookup fails, which then differs from any nonzero
        // Constant.currentAppverison.
        int versionCode= 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isUpdateAvailable =false;
        // Any difference counts, not only an older install: installed 12 against a constant 13
        // with needToUpdate true shows the dialog, while installed 13 does not.
        if (versionCode != Constant.currentAppverison && Constant.needToUpdate) {
            isUpdateAvailable=true;
        }

        if(isUpdateAvailable)
            newUpdateDialog();

        // Only a present, non-empty transaction id triggers the payment status request.
        if(getIntent().hasExtra("merchantTransactionId"))
        {
            String transactionId = getIntent().getStringExtra("merchantTransactionId");
            if(transactionId.length()>0)
            {
              checkPaymentStatus(transactionId);
            }
        }
// Connect to Google Play Billing

        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The connection completes asynchronously; onBillingSetupFinished receives the result code
        // and onBillingServiceDisconnected a dropped connection.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }




    /**
     * Replaces the user item's view with a custom layout that shows the signed-in contact, or
     * hides the item when no token is saved.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);

         MenuItem userItem = menu.findItem(R.id.action_user);
         View customView = getLayoutInflater().inflate(R.layout.custom_menu_item, null);
         userItem.setActionView(customView);
         TextView menuItemText = customView.findViewById(R.id.menu_item_text);

        String userEmail= PreferenceUtils.getString(MainActivity.this, "email","");
        String userNumber= PreferenceUtils.getString(MainActivity.this,"phone","");

         String userToken = PreferenceUtils.getString(this, "user_token", "");
         if (userToken.length() > 0) {
             // A saved string "null" is treated like an empty email, so with email "null" and a
             // saved phone number the phone number is shown instead.
             if(userEmail.isEmpty() || userEmail.equals("null") || userEmail == null){
                 menuItemText.setText(""+userNumber);
             }else{
                 menuItemText.setText(""+userEmail);
             }

         } else {
             menuItemText.setText("");
             userItem.setVisible(false);
         }

        // Returning false lets the framework go on to onOptionsItemSelected for this item after
        // ProfileActivity has been started.
        userItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
             @Override
             public boolean onMenuItemClick(@NonNull MenuItem item) {
                 Intent intent=new Intent(MainActivity.this,ProfileActivity.class);
                 startActivity(intent);
                 return false;
             }
         });
        // An action view takes the item's taps, so it hands them to the item.
        customView.setOnClickListener(v -> menu.performIdentifierAction(R.id.action_user, 0));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Consumes the user item so it is not passed on, since the item's own click listener
        // already opened the profile screen.
        if (item.getItemId() == R.id.action_user) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats the version check from onCreate; on first launch both run, and the isShowing guard
     * in newUpdateDialog keeps a second copy from appearing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int versionCode= 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isUpdateAvailable =false;
        if (versionCode != Constant.currentAppverison && Constant.needToUpdate) {
            isUpdateAvailable=true;
        }

        if(isUpdateAvailable)
            newUpdateDialog();
    }

    /**
     * Opens the side drawer from the start edge, which is the left side in left-to-right layouts.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

//sets the toolbar title
    public void setToolbarTitle(String title) {
        // The action bar exists only after onCreate calls setSupportActionBar, so earlier calls
        // leave the title unchanged.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
