// Stand-in for FirebaseUI's com.firebase.ui.auth.AuthUI (firebase-ui-auth is not served, and a
// Facebook sign-in cannot be done here). build() returns a plain Intent with the action
// ACTION_SIGN_IN that no activity answers; nothing is declared in the manifest for it. Under
// Robolectric the launch is only recorded; a test signs a user in with
// FirebaseAuth.signInForTest(uid, email) and then hands RESULT_OK back for that intent
// (e.g. shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)); the app then reads
// FirebaseAuth.getInstance().getCurrentUser(). On a device the launch fails: no activity.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";
    /** String list extra: provider ids of the offered providers, e.g. "facebook.com". */
    public static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.extra.PROVIDERS";
    /** Boolean extra: whether Smart Lock was enabled. */
    public static final String EXTRA_SMART_LOCK = "com.firebase.ui.auth.extra.SMART_LOCK";

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Builds the sign-in intent. */
    public static final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private boolean smartLockEnabled = true;

        SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            if (idpConfigs == null || idpConfigs.isEmpty()) {
                throw new IllegalArgumentException("at least one provider is needed");
            }
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            smartLockEnabled = enabled;
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            Intent intent = new Intent(ACTION_SIGN_IN);
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            intent.putExtra(EXTRA_SMART_LOCK, smartLockEnabled);
            Context context = appContext();
            if (context != null) {
                // Keeps the intent inside the app.
                intent.setPackage(context.getPackageName());
            }
            return intent;
        }

        private static Context appContext() {
            try {
                return FirebaseApp.getInstance().getApplicationContext();
            } catch (IllegalStateException notInitialized) {
                return null;
            }
        }
    }

    /** One sign-in provider. */
    public static final class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        /** For example "facebook.com". */
        public String getProviderId() {
            return providerId;
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }
}
