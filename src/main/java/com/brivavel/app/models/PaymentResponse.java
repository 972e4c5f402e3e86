/*
 * Reply listing the available payment options as PayItem entries under data.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentResponse {


    @Expose
    @SerializedName("data")
    public ArrayList<PayItem> data;

}
