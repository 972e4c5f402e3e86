/*
 * Payment status reply with a numeric status_code at the top. The nested Data holds a success
 * flag, ids, payment_status, plan_id, gateway and an error text.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhonePaycheckStatusResponse {


    @Expose
    @SerializedName("status_code")
    public int status_code;
    @Expose
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {

        @Expose
        @SerializedName("success")
        public boolean success;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("error_massage")
        public String error_massage;
        @Expose
        @SerializedName("payment_status")
        public String payment_status;
        @Expose
        @SerializedName("payment_id")
        public String payment_id;
        /**
         * plan_id is an int here but a String in CheckSubscriptionResponse and Data, so comparing
         * them needs a conversion. A missing key reads as 0.
         */
        @Expose
        @SerializedName("plan_id")
        public int plan_id;
        @Expose
        @SerializedName("gateway")
        public String gateway;

    }
}
