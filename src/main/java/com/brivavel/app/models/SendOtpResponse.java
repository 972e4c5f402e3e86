/*
 * Reply to an OTP request. It holds status and details strings, an OTP value under the uppercase
 * OTP key, and a nested Data with an error text.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendOtpResponse {


    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("details")
    public String details;
    @Expose
    @SerializedName("OTP")
    public String OTP;


    public class Data {

        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
