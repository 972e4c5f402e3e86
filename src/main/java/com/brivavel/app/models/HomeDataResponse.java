/*
 * Payload inside HomeResponse.data: the content sections in JSON order, the banner entries and an
 * error text.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeDataResponse {

    @SerializedName("sections")
    public ArrayList<HomeContentSection> sections;
    @SerializedName("banner_setting")
    public ArrayList<HomeItemSlider> banner_setting;
    @Expose
    @SerializedName("error_massage")
    public String error_massage;
}
