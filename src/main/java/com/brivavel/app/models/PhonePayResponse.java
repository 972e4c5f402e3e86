/*
 * Payment reply whose nested Data holds a url, a payment_id and an error text, next to a top-level
 * message.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhonePayResponse {

    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("message")
    public String message;

    public class Data implements Serializable {

        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("error_massage")
        public String error_massage;
        /**
         * payment_id is a String here and in PhonePaycheckStatusResponse.Data, so the two values
         * can be compared directly.
         */
        @Expose
        @SerializedName("payment_id")
        public String payment_id;

    }

}
