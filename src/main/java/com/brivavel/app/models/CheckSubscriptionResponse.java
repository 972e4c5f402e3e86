/*
 * Holds a subscription check reply. The nested Data carries a plan_id string and a subscription
 * flag, next to a top-level message.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckSubscriptionResponse {

    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("message")
    public String message;

    public class Data implements Serializable {

        @Expose
        @SerializedName("plan_id")
        public String plan_id;
        /**
         * Reads as false both when the server sends false and when the key is missing.
         */
        @Expose
        @SerializedName("subscription")
        public boolean subscription;

    }
}
