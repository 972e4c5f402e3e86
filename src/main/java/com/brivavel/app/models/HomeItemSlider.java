/*
 * A banner entry with an image and a linked Movie, which is null if the movie key is absent.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeItemSlider {

    @SerializedName("movie")
    public Movie movie;
    @Expose
    @SerializedName("image")
    public String image;

}
