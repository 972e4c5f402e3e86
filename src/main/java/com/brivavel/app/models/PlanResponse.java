/*
 * Plan list reply. It holds the PlanItem array under data and an error object under data_msg, read
 * into dataError; either one is null if its key is absent.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanResponse  {

    @Expose
    @SerializedName("data_msg")
    public Data dataError;
    @Expose
    @SerializedName("data")
    public ArrayList<PlanItem> data;

    public class Data  implements Serializable {

        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
