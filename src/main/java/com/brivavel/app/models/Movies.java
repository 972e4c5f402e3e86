/*
 * A title inside a home section's movie list. It has the same key set as Movie but is
 * Serializable, which HomeContentSection depends on when it is serialized with its list.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Movies implements Serializable {
    /**
     * Every field except id is a String, so dates such as release_date and created_at stay as
     * unparsed text.
     */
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
     * Only id carries Expose, so with an Expose-only Gson instance every other field would stay
     * null.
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
    /**
     * drm_video_url is read separately from video_url, and either one can be null when its key is
     * absent.
     */
    @SerializedName("drm_video_url")
    public String drm_video_url;
    @SerializedName("image_with_url")
    public String image_with_url;
    @SerializedName("content_id")
    public String content_id;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("horizontal_image_with_url")
    public String horizontal_image_with_url;

}
