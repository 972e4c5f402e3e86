/*
 * Top-level user record used by LoginResponse and RegisterResponse, which declare no nested Data
 * of their own. Each JSON key maps to the field named in its SerializedName.
 */
package com.brivavel.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone_no")
    public String phone_no;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("updated_at")
    public String updated_at;
    @Expose
    @SerializedName("created_at")
    public String created_at;
    @Expose
    @SerializedName("email_verified_at")
    public String email_verified_at;
    @Expose
    @SerializedName("role")
    public String role;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("plan_name")
    public String plan_name;
    @Expose
    @SerializedName("plan_id")
    public String plan_id;
    @Expose
    @SerializedName("error_massage")
    public String error_massage;
    @Expose
    @SerializedName("plan_valid_till")
    public String plan_valid_till;
    /**
     * This is the only field here without Expose, so a Gson instance built to require Expose would
     * leave name null.
     */
    @SerializedName("name")
    public String name;


}
