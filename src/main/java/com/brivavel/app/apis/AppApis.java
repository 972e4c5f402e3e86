/*
 * Builds the APIInterface implementation on an OkHttp client with 30-second timeouts and a logging
 * interceptor, against Constant.API_URL or a given base URL. Each initialize call builds a new
 * client and overwrites the shared static api field, so the last call wins. If building fails, it
 * returns whatever api held before, which is null if nothing has succeeded yet.
 */
package com.brivavel.app.apis;

import com.google.gson.Gson;
import com.brivavel.app.utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppApis {

    private static APIInterface api;

    /**
     * HttpLoggingInterceptor starts at level NONE, so it logs nothing, whether added as an
     * application or a network interceptor.
     */
    private static OkHttpClient logging()
    {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addNetworkInterceptor(logging)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .callTimeout(30,TimeUnit.SECONDS)
                .build();
    }

    //initialize api
    public static APIInterface initialize()
    {
        // Retrofit throws IllegalArgumentException for a base URL not ending in '/'; that is
        // caught here and the previous api is returned.
        try {
            OkHttpClient client=logging();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.API_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(client)
                    .build();

            api = retrofit.create(APIInterface.class);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return api;

    }

    /**
     * Same build as the no-argument version, against the caller's URL and with the same fallback
     * on failure.
     */
    public static APIInterface initialize(String baseUrl)
    {
        try {
            OkHttpClient client=logging();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(client)
                    .build();

            api = retrofit.create(APIInterface.class);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return api;

    }
}
