// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: the signed-in user's id and
// email. Made only by FirebaseAuth.signInForTest (the Facebook sign-in through FirebaseUI cannot
// happen here).
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** May be null, as for a real account without an email. */
    public String getEmail() {
        return email;
    }
}
