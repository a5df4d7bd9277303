// Stand-in for Firebase Auth, which no registry here serves: signs in with a code that
// PhoneAuthProvider sent. A number always gets the same uid: "uid" and its digits.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String[] numberAndCode = credential.verificationId == null ? null : PhoneAuthProvider.sent.get(credential.verificationId);
        if (numberAndCode != null && numberAndCode[1].equals(credential.code)) {
            FirebaseUser user = new FirebaseUser("uid" + numberAndCode[0].substring(1));
            source.setResult(() -> user);
        } else {
            source.setException(new FirebaseAuthInvalidCredentialsException("The sms verification code is invalid."));
        }
        return source.getTask();
    }
}
