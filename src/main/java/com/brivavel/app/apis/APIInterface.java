/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation of this interface
 * in AppApis. Each path is resolved against that base URL, and each response body is parsed by the
 * Gson converter into the declared model. Methods marked @FormUrlEncoded send their @Field values
 * as a form body under the quoted names, which are what the server sees, not the Java parameter
 * names. Retrofit leaves out a field or header whose value is null. An Authorization value passed
 * here is sent exactly as given, so the caller supplies any scheme prefix.
 */
package com.brivavel.app.apis;

import com.brivavel.app.models.AndroidPayTransactionResponse;
import com.brivavel.app.models.CheckSubscriptionResponse;
import com.brivavel.app.models.GeneralSettingsResponse;
import com.brivavel.app.models.HomeResponse;
import com.brivavel.app.models.LoginResponse;
import com.brivavel.app.models.MoviesResponse;
import com.brivavel.app.models.PaymentDetailsResponse;
import com.brivavel.app.models.PaymentResponse;
import com.brivavel.app.models.PhonePayResponse;
import com.brivavel.app.models.PhonePaycheckStatusResponse;
import com.brivavel.app.models.PlanResponse;
import com.brivavel.app.models.RecommendedMovies;
import com.brivavel.app.models.RegisterResponse;
import com.brivavel.app.models.SendOtpResponse;
import com.brivavel.app.models.SupportModel;
import com.brivavel.app.models.TestUser;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * Sends email, password and player_id as form fields and parses the reply as LoginResponse.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email,
                              @Field("password") String password,
                              @Field("player_id") String player_id);

    /**
     * The confirmation goes out under the hyphenated name "confirm-password", not the Java name.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> signup(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("confirm-password") String confirmpassword,
                                  @Field("player_id") String player_id);

    /**
     * Shares the RegisterResponse reply shape with signup, as verify_otp and reset_passw do.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<RegisterResponse> forgot_password(@Field("email") String email);

    @FormUrlEncoded
    @POST("verify_otp")
    Call<RegisterResponse> verify_otp(@Field("email") String email,
                                      @Field("otp") String otp);

    /**
     * The new password goes out as "new_password" and its repeat as "confirm-password".
     */
    @FormUrlEncoded
    @POST("reset_passw")
    Call<RegisterResponse> reset_passw(@Field("email") String email,
                                       @Field("new_password") String new_password,
                                       @Field("confirm-password") String confirm_password);

    // Login With Otp
    @FormUrlEncoded
    @POST("mobile_otp_send")
    Call<SendOtpResponse> mobile_otp_send(@Field("phone_no") String phone_no);

    /**
     * Unlike mobile_otp_send, a successful verification comes back as LoginResponse, the same
     * shape as email login.
     */
    @FormUrlEncoded
    @POST("mobile_otp_verified")
    Call<LoginResponse> mobile_otp_verified(@Field("phone_no") String phone_no,
                                            @Field("otp") String otp,
                                            @Field("player_id") String player_id);

    // Social Login
    @FormUrlEncoded
    @POST("social_login")
    Call<LoginResponse> social_login(@Field("authUserId") String authUserId,
                                     @Field("email") String email,
                                     @Field("isLogin") String isLogin,
                                     @Field("player_id") String player_id);

    /**
     * The Java parameter named type is sent as the "gateway" field; the token travels as a header,
     * not a form field.
     */
    @FormUrlEncoded
    @POST("save_payment_ios")
    Call<AndroidPayTransactionResponse> save_payment_ios(@Header("Authorization") String token,
                                                         @Field("plan_id") String plan_id,
                                                         @Field("player_id") String player_id,
                                                         @Field("payment_amount") String payment_amount,
                                                         @Field("payment_status") String payment_status,
                                                         @Field("purchase_token") String purchase_token,
                                                         @Field("gateway") String type);

    /**
     * Each GET below sends no body, only the token as the Authorization header.
     */
    @GET("home")
    Call<HomeResponse> home(@Header("Authorization") String token);

    @GET("plan")
    Call<PlanResponse> getPlan(@Header("Authorization") String token);

    @GET("support")
    Call<SupportModel> getSupport(@Header("Authorization") String token);

    @GET("movies")
    Call<MoviesResponse> movies(@Header("Authorization") String token);

    @GET("latest-release")
    Call<RecommendedMovies> latest_release(@Header("Authorization") String token);

    //Payment Gateway
    @GET("payment_gateway")
    Call<PaymentDetailsResponse> getPaymentDetails(@Header("Authorization") String token);

    /**
     * The only endpoint here that takes no token.
     */
    @GET("general_settings")
    Call<GeneralSettingsResponse> generalSettings();

    @GET("checksubscription")
    Call<CheckSubscriptionResponse> checksubscription(@Header("Authorization") String token);

    @GET("pay")
    Call<PaymentResponse> getPayOption(@Header("Authorization") String token);


    // Phone Pay Payment Api
    @FormUrlEncoded
    @POST("initiate_payment")
    Call<PhonePayResponse> phonepay_initiate_payment(@Field("plan_id") String plan_id,
                                                     @Field("player_id") String player_id,
                                                     @Field("gateway") String gateway,
                                                     @Field("payment_amount") String payment_amount);

    /**
     * Pairs an Authorization header with a form-encoded payment_id.
     */
    @FormUrlEncoded
    @POST("checkstatus")
    Call<PhonePaycheckStatusResponse> phonePayCheckStatus(@Header("Authorization") String token,
                                                          @Field("payment_id") String payment_id);

    /**
     * Parsed into TestUser; like the other GETs, it sends only the token.
     */
    @GET("test_user_setting")
    Call<TestUser> test_user_setting(@Header("Authorization") String token);
}
