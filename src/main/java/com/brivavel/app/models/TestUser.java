/*
 * Test user reply. The nested Data carries a banner, a WhatsApp url and an is_active flag that
 * reads as false when its key is missing.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestUser {


    @SerializedName("data")
    public Data data;
    @SerializedName("message")
    public String message;

    public class Data implements Serializable {

        @SerializedName("test_user_banner")
        public String test_user_banner;
        @SerializedName("test_user_whatsapp_url")
        public String test_user_whatsapp_url;
        @SerializedName("is_active")
        public boolean is_active;

    }
}
