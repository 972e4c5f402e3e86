/*
 * Registration reply holding a message and the user record, parsed into the top-level Data class.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResponse {
    @Expose
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;


}
