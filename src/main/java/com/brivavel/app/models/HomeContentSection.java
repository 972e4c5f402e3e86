/*
 * One titled section from HomeDataResponse.sections, holding a list of Movies. It can be
 * serialized with its list because ArrayList and Movies both implement Serializable.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeContentSection  implements Serializable {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("status")
    public String status;
    @SerializedName("movies")
    public ArrayList<Movies> movie;

}
