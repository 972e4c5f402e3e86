/*
 * Support contact reply. The nested Data gives each channel, namely email, phone, Telegram and
 * WhatsApp, as a value paired with a boolean is_..._active switch.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportModel {


    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;

    public class Data implements Serializable {

        @SerializedName("email")
        public String email;
        @SerializedName("telegram_link")
        public String telegram_link;
        @SerializedName("phone_no")
        public String phone_no;
        @SerializedName("whatsapp_link")
        public String whatsapp_link;
        /**
         * Each active flag reads as false when its key is missing, so a channel whose flag is
         * absent counts as inactive to a caller testing the flag.
         */
        @SerializedName("is_telegram_link_active")
        public boolean is_telegram_link_active;
        @SerializedName("is_phone_no_active")
        public boolean is_phone_no_active;
        @SerializedName("is_whatsapp_link_active")
        public boolean is_whatsapp_link_active;
        @SerializedName("is_email_active")
        public boolean is_email_active;

    }
}
