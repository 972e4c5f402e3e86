/*
 * One subscription plan whose id, price and day count are all Strings, so any arithmetic on
 * plan_price or plan_days needs parsing first.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanItem {

    @Expose
    @SerializedName("id")
    public String planId;
    /**
     * Reads as false when the is_popular key is missing.
     */
    @SerializedName("is_popular")
    public boolean is_popular;

    @Expose
    @SerializedName("plan_name")
    public String planName;
    @SerializedName("description")
    public String description;
    @SerializedName("plan_days")
    public String plan_days;
    @SerializedName("plan_price")
    public String planPrice;
    @SerializedName("subscription_package_id")
    public String subscription_package_id;

}
