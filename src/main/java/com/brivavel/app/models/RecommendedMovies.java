/*
 * Recommendations reply holding an int status_code, which is 0 when absent, and the list of
 * RecommendedData under data.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendedMovies implements Serializable {


    @Expose
    @SerializedName("status_code")
    public int status_code;
    @Expose
    @SerializedName("data")
    public ArrayList<RecommendedData> data;

}
