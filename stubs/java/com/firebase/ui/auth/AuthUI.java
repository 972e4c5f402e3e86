// Stand-in for FirebaseUI's com.firebase.ui.auth.AuthUI (firebase-ui-auth is not served, and a
// Facebook sign-in cannot be done here). build() returns a plain Intent with the action
// ACTION_SIGN_IN that no activity answers; nothing is declared in the manifest for it. Under
// Robolectric the launch is only recorded; a test signs a user in with
// FirebaseAuth.signInForTest(uid, email) and then hands RESULT_OK back for that intent
// (e.g. shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)); the app then reads
// FirebaseAuth.getInstance().getCurrentUser(). On a device the launch fails: no activity.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class AuthUI {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    /**
     * Always returns the same single instance without consulting FirebaseApp, whereas FirebaseUI's
     * getInstance() looks up the default FirebaseApp.
     */
    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Builds the sign-in intent; Facebook is the only provider the app offers. */
    public static final class SignInIntentBuilder {

        /**
         * The list is ignored, unlike FirebaseUI, which keeps the providers to offer them at
         * sign-in.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        /**
         * The flag is ignored, unlike FirebaseUI, which stores it.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** An intent kept inside the app. */
        public Intent build() {
            return new Intent(ACTION_SIGN_IN)
                    .setPackage(FirebaseApp.getInstance().getApplicationContext().getPackageName());
        }
    }

    /** One sign-in provider. */
    public static final class IdpConfig {

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
