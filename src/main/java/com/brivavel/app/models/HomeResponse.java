/*
 * Outer wrapper for the home reply, holding HomeDataResponse under data beside a message.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.SerializedName;

public class HomeResponse {

    @SerializedName("data")
    public HomeDataResponse data;
    @SerializedName("message")
    public String message;
}
