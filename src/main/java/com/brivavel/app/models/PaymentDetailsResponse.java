/*
 * Payment details reply that combines three parts. It holds the list of payment methods, an
 * offline payment block with a QR code, a status flag and a UPI id, and an error object under
 * data_msg.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentDetailsResponse implements Serializable {

    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public ArrayList<PayMentDetail> data;
    /**
     * This field is null when the reply has no offline_payment key, so callers reading qr_code or
     * upi_id must check it first.
     */
    @Expose
    @SerializedName("offline_payment")
    public OfflinePayment offline_payment;
    @Expose
    @SerializedName("data_msg")
    public Data dataError;


    public class OfflinePayment implements Serializable {

        @Expose
        @SerializedName("qr_code")
        public String qr_code;
        @Expose
        @SerializedName("status")
        public boolean status;
        @Expose
        @SerializedName("upi_id")
        public String upi_id;

    }

    public class Data implements Serializable {

        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
