// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth. No Firebase project exists,
// so nobody can really sign in: the current user is held in memory (for the process) and set only
// by a test through signInForTest, typically before it hands RESULT_OK back for the FirebaseUI
// sign-in intent (see com.firebase.ui.auth.AuthUI).
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Needs no FirebaseApp, whereas Firebase's getInstance() uses the default FirebaseApp and
     * throws if it was never initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Test hook: signs a user in, as a finished FirebaseUI (Facebook) sign-in would, and returns
     * it. The uid must not be empty; email may be null.
     */
    public static FirebaseUser signInForTest(String uid, String email) {
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid must not be empty");
        }
        FirebaseUser user = new FirebaseUser(uid, email);
        FirebaseAuth auth = getInstance();
        synchronized (auth) {
            auth.currentUser = user;
        }
        return user;
    }

    /** Test hook: forgets the signed-in user. */
    public static void signOutForTest() {
        FirebaseAuth auth = getInstance();
        synchronized (auth) {
            auth.currentUser = null;
        }
    }
}
