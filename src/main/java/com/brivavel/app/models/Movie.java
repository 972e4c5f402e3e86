/*
 * A single title as found in HomeItemSlider.movie. It carries the same keys as Movies and
 * RecommendedData but does not implement Serializable.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie {
    @SerializedName("status")
    public String status;
    @SerializedName("release_date")
    public String release_date;
    @SerializedName("description")
    public String description;
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
    @SerializedName("token")
    public String token;
    @SerializedName("duration")
    public String duration;
    @SerializedName("trailer_url")
    public String trailer_url;
    @SerializedName("movie_access")
    public String movie_access;
    @SerializedName("video_url")
    public String video_url;
    /**
     * This is the only field marked Expose, so a Gson instance built to require Expose would fill
     * only id and leave every other field null.
     */
    @Expose
    @SerializedName("id")
    public int id;
    @SerializedName("content_for")
    public String content_for;
    @SerializedName("genre_id")
    public String genre_id;
    @SerializedName("trailer_access")
    public String trailer_access;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("drm_video_url")
    public String drm_video_url;
    /**
     * image_with_url and horizontal_image_with_url are separate keys from image, so each one may
     * be null on its own when its key is absent.
     */
    @SerializedName("image_with_url")
    public String image_with_url;
    @SerializedName("content_id")
    public String content_id;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("horizontal_image_with_url")
    public String horizontal_image_with_url;

}
