/*
 * One payment method entry from PaymentDetailsResponse.data. It holds a slug, a numeric id, a
 * name, a boolean status, the relative image and image_with_url.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayMentDetail  implements Serializable {

    @SerializedName("slug")
    public String slug;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("status")
    public boolean status;
    @SerializedName("image")
    public String image;
    @SerializedName("image_with_url")
    public String image_with_url;

}
