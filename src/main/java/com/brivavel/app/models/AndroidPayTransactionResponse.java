/*
 * Holds a transaction reply parsed by Gson. The status_code and trx_id values sit at the top
 * level. Failure text comes under the data_msg object and is read into the nested Data.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidPayTransactionResponse {
    @Expose
    @SerializedName("data")
    public String data;
    @Expose
    @SerializedName("data_msg")
    public Data dataEror;
    /**
     * Reads as 0 when the status_code key is absent.
     */
    @Expose
    @SerializedName("status_code")
    public int status_code;
    @Expose
    @SerializedName("trx_id")
    public String trx_id;


    public class Data implements Serializable {

        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
