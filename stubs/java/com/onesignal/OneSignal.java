// Stand-in for the OneSignal push SDK's com.onesignal.OneSignal (not served). No push service is
// reached. getDeviceState().getUserId() answers a generated player id that stays the same for
// the install: it is kept in the app's SharedPreferences once a context is known (from
// initWithContext, else the running Application), otherwise for the process only.
package com.onesignal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {
    private static final String PREFS = "onesignal_stub";
    private static final String KEY_PLAYER_ID = "player_id";

    private static Context appContext;
    private static String appId;
    private static String userId;

    private OneSignal() {
    }

    public static synchronized void initWithContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** Kept only; nothing is registered anywhere. */
    public static synchronized void setAppId(String id) {
        appId = id;
    }

    /** The device's state; its user (player) id is never null. */
    public static synchronized DeviceState getDeviceState() {
        if (userId == null) {
            userId = loadOrCreateUserId();
        }
        return new DeviceState(userId);
    }

    private static String loadOrCreateUserId() {
        Context context = appContext != null ? appContext : currentApplication();
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_PLAYER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_PLAYER_ID, id).apply();
        }
        return id;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** What getDeviceState() answers. */
    public static final class DeviceState {
        private final String userId;

        DeviceState(String userId) {
            this.userId = userId;
        }

        /** The OneSignal player id of this install. */
        public String getUserId() {
            return userId;
        }
    }
}
