/*
 * Holds the app's general settings. A message sits at the top level and the settings sit in the
 * nested Data, whose name hides the top-level Data class inside this file.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralSettingsResponse {


    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("message")
    public String message;

    public class Data implements Serializable {

        /**
         * Here id is a String, while the user and movie models hold id as an int.
         */
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("logo")
        public String logo;
        @Expose
        @SerializedName("mode")
        public String mode;
        /**
         * Boolean switches such as this one read as false when their key is absent, so a caller
         * testing a missing flag sees it as off.
         */
        @Expose
        @SerializedName("facebook_login")
        public boolean facebook_login;
        @Expose
        @SerializedName("test_user_otp")
        public String test_user_otp;
        @Expose
        @SerializedName("test_user_mobile_number")
        public String test_user_mobile_number;
        @Expose
        @SerializedName("factor2_otp_template")
        public String factor2_otp_template;
        @Expose
        @SerializedName("factor2_api_key")
        public String factor2_api_key;
        @Expose
        @SerializedName("mandatory_login")
        public boolean mandatory_login;
        @Expose
        @SerializedName("app_payment")
        public boolean app_payment;
        @Expose
        @SerializedName("phonepe")
        public boolean phonepe;
        @Expose
        @SerializedName("created_at")
        public String created_at;
        @Expose
        @SerializedName("updated_at")
        public String updated_at;
        /**
         * Error text arrives under the same error_massage key used across these models.
         */
        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
