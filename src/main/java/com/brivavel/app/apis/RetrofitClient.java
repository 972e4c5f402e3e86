/*
 * Builds one Retrofit client lazily and reuses it while Constant.API_URL stays the same. Each
 * build puts BasicAuthInterceptor on every request, parses bodies with Gson and posts callbacks to
 * the main thread.
 */
package com.brivavel.app.apis;

import android.os.Handler;
import android.os.Looper;

import com.brivavel.app.utils.Constant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the backend at Constant.API_URL, which the splash screen loads from
 * remote config; it is built anew when that address changes.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // The cached base URL is compared as text, so assigning a new API_URL, as the tests do
        // between servers, gives a fresh client on the next call. An empty API_URL makes
        // Retrofit's baseUrl throw IllegalArgumentException, so the address must be set before the
        // first call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Constant.API_URL)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BasicAuthInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    // Replies on the main thread, as Retrofit does on a device (elsewhere it
                    // would call back on OkHttp's threads).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
