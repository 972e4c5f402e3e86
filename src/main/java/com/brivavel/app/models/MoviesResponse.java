/*
 * Movie list reply. The array under data is read into moviesList, and the error object under
 * data_msg is read into the nested Data.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoviesResponse implements Serializable {

    @Expose
    @SerializedName("data_msg")
    public Data data;
    @SerializedName("data")
    public ArrayList<Movies> moviesList;

    public class Data implements Serializable {

        @Expose
        @SerializedName("error_massage")
        public String error_massage;

    }
}
