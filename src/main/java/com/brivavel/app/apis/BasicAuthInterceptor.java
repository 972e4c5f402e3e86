/*
 * Adds three headers to each request it intercepts: a Bearer token from preferences under
 * "user_token" and two values from Constant. header() replaces any same-named header, including an
 * Authorization value set per call.
 */
package com.brivavel.app.apis;

import com.brivavel.app.MyApplication;
import com.brivavel.app.utils.Constant;
import com.brivavel.app.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // With no saved token, the default "" sends "Bearer " alone.
        String userToken = PreferenceUtils.getString(MyApplication.context, "user_token", "");
        Request request = chain.request()
                .newBuilder()
                .header("Authorization", "Bearer " + userToken)
                .header("request", "" + Constant.HASH_KEY)
                .header("fbs-token", "" + Constant.FBS_TKEN)
                .build();
        return chain.proceed(request);
    }
}
