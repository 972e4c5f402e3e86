/*
 * Mutable static fields shared across the process. Each starts empty, zero or false and keeps the
 * last value assigned, so readers depend on the splash screen or a test having set it first.
 */
package com.brivavel.app.utils;

/**
 * Values the splash screen loads from remote config and general settings, read by the other
 * screens.
 */
public class Constant {
    /**
     * RetrofitClient uses this as its base URL and rebuilds its client when the value changes.
     */
    public static String API_URL = "";
    public static String HASH_KEY = "";
    public static String FBS_TKEN = "";
    public static boolean needToUpdate = false;
    public static int currentAppverison = 0;
    public static String appUpdateDescription = "";
    public static String updateUrl = "";
    public static boolean isUpdateCancel = false;
    public static boolean mandatory_login = false;
    public static boolean facebook_login = false;
    public static boolean app_payment = false;
    public static boolean phonePay_enable = false;
    public static boolean razorpay_enable = false;
    public static boolean qr_status = false;
    public static String qr_url = "";
    public static String qr_id = "";
}
