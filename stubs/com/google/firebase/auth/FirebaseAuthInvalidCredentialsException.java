// Stand-in for Firebase Auth, which no registry here serves: the error of a malformed number or a
// wrong sign-in code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
