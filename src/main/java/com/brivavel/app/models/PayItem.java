/*
 * One payment option with a String id, a name and an enabled flag. The isEnable field is false
 * when its key is absent.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayItem  {

    @Expose
    @SerializedName("id")
    public String payId;
    @Expose
    @SerializedName("payname")
    public String payName;
    @SerializedName("enabled")
    public boolean isEnable;



}
