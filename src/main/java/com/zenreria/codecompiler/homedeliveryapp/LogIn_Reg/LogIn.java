/*
 * Drives a phone-number sign-in screen with three panels shown one at a time: number entry,
 * six-digit code entry and a name-and-address form. getOTP builds a +88 number and asks Firebase
 * phone auth to send a code. The callbacks in mCallbacks either sign in directly or store the
 * verification id and switch to the code panel, where a full six-digit entry triggers verifyUser.
 * After a successful Firebase sign-in, the code reads USER/<uid> from the Realtime Database. An
 * existing record is cached to SharedPreferences and the activity closes; a missing one reveals
 * the form, and register and createUser write a new record before the same caching step. The
 * fields number, UID and verificationId carry state between these asynchronous steps, so register
 * relies on an earlier sign-in having set UID.
 */
package com.zenreria.codecompiler.homedeliveryapp.LogIn_Reg;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.homedeliveryapp.Admin.Admin_Home;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.HideKeyBoard;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Network;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Progress;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.USER;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.concurrent.TimeUnit;

/**
 * Each step of the flow finishes inside a Firebase callback, so the flow's state lives in fields
 * rather than being passed along. getOTP, otpBack and register take a View, which is the signature
 * used for click handlers.
 */
public class LogIn extends AppCompatActivity {
    /**
     * number is the full international form built in getOTP, and onCodeSent, otpBack and register
     * all reuse it. UID is set only after a successful sign-in and is the database key that
     * createUser writes under.
     */
    String UID,number,name,address;
    EditText etMobile,etName,etAddress;

    // becomes true once the resend wait has passed
    boolean timer = false;

    /**
     * verificationId comes from onCodeSent and must be set before verifyUser can build a
     * credential. otp holds the last six-character entry from the pin view.
     */
    String otp,verificationId;
    /**
     * The flow shows one of these panels at a time. onBackPressed uses the mobile panel's
     * visibility to decide whether sign-in is under way.
     */
    LinearLayout layMobile,layOTP,layRegistration;
    PinView pinView;
    TextView tvUserNumber;

    /**
     * getOTP, verifyUser and register all show this indicator, so each branch that ends a step,
     * whether it succeeds or fails, dismisses it.
     */
    Progress progress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_log_in);

        layMobile = findViewById(R.id.layMobile_logIn);
        layOTP = findViewById(R.id.layOTP_logIn);
        layRegistration = findViewById(R.id.layRegistration_logIn);
        pinView = findViewById(R.id.pinview);
        etMobile = findViewById(R.id.et_logIn_userId);
        etName = findViewById(R.id.et_logIn_name);
        etAddress = findViewById(R.id.et_logIn_address);
        tvUserNumber = findViewById(R.id.tvUserNumber);

        progress = new Progress(this);


        // The watcher fires on every edit, but verification starts only when exactly six
        // characters are present. Deleting back to five and typing a sixth submits again.
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()==6){
                    otp = editable.toString();
                    HideKeyBoard.hideKeyboard(LogIn.this);
                    verifyUser(otp);
                }
            }
        });


    }

    /**
     * The entry is checked by length only. "+88" plus an 11-digit entry gives 14 characters and
     * proceeds, while 10 or 12 digits gives 13 or 15 and sets an error on the field.
     */
    public void getOTP(View view) {
        progress.show();

        HideKeyBoard.hideKeyboard(this);

        // Clears an earlier validation error so it does not stay after a corrected entry.
        etMobile.setError(null);

        number = "+88"+etMobile.getText().toString();

        if(number.length()==14){
            // Without a connection no request is made, so the indicator is dismissed here because
            // no Firebase callback will dismiss it.
            if(Network.isNetworkAvailable(this))
                sendOTP(number);
            else {
                Network.networkNotPresent(this);
                progress.dismiss();
            }

        }
        else {
            etMobile.setError("\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8");
            progress.dismiss();
        }
    }
    /**
     * Serves both the first send and each resend from otpBack. onVerificationCompleted can skip
     * the code panel entirely when the platform verifies the number by itself, going straight to
     * sign-in.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks(){
        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {

            // Only these two exception types show a message. Any other failure just dismisses the
            // indicator, leaving the user on the number panel.
            if(e instanceof FirebaseAuthInvalidCredentialsException){
                Toast.makeText(LogIn.this, "\u09b8\u09be\u09ae\u09df\u09bf\u0995 \u09b8\u09ae\u09b8\u09cd\u09af\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u098f\u0995\u099f\u09c1 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8|", Toast.LENGTH_SHORT).show();
            }
            else if(e instanceof FirebaseTooManyRequestsException){
                Toast.makeText(LogIn.this, "\u0985\u09a8\u09c7\u0995\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7, \u098f\u0995\u099f\u09c1 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8|", Toast.LENGTH_SHORT).show();
            }
            progress.dismiss();
        }

        @Override
        public void onCodeSent(@NonNull String id, @NonNull PhoneAuthProvider.ForceResendingToken token) {
            // Stores the id that verifyUser pairs with the typed code; each resend replaces it
            // with the newest one.
            verificationId = id;
            layMobile.setVisibility(View.GONE);
            layOTP.setVisibility(View.VISIBLE);
            progress.dismiss();
            tvUserNumber.setText("\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09cd\u09b0\u09a6\u09a4\u09cd\u09a4 "+number+" \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7 \u098f\u0995\u099f\u09bf \u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09df\u09c7\u099b\u09c7, \u09b8\u09c7\u099f\u09bf \u09a8\u09bf\u09ae\u09cd\u09a8\u09cb\u0995\u09cd\u09a4 \u0998\u09b0\u09c7 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8|");
            layRegistration.setVisibility(View.GONE);

            // The Handler is created on the main thread, so the flag flips 60000 ms after the code
            // is sent, matching the 60-second timeout passed in sendOTP.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timer = true;
                }
            },60000);
        }
    };



    private void sendOTP(String number) {
        // Uses the activity-bound overload with a 60-second timeout; results arrive only through
        // mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number,60L, TimeUnit.SECONDS,this,mCallbacks);
    }

    private void verifyUser(String otp) {
        // Depends on verificationId having been set by onCodeSent for the current number.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId,otp);
        signInWithPhoneAuthCredential(credential);
        progress.show();
    }

    /**
     * Both auto-verification and a typed code end here. On success the Firebase UID is kept in the
     * field for checkIfUserExists and, later, createUser.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(task.isSuccessful()){

                            FirebaseUser user = task.getResult().getUser();
                            UID = user.getUid();

                            checkIfUserExists(UID);

                        }else {
                            // Only a wrong code shows a message. The panels are not changed, so
                            // the user stays on code entry and can retype.
                            if(task.getException() instanceof FirebaseAuthInvalidCredentialsException)
                                Toast.makeText(LogIn.this, "\u0995\u09cb\u09a1\u099f\u09bf \u09b8\u09a0\u09bf\u0995 \u09a8\u09df", Toast.LENGTH_SHORT).show();

                            progress.dismiss();
                        }

                    }
                });
    }
    private void checkIfUserExists(String uid) {
        // Reads the node once instead of keeping a listener, so later database changes do not
        // re-run the sign-in or registration branch.
        FirebaseDatabase.getInstance().getReference().child("USER").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A record means a returning user. No record means the phone is verified but no
                // profile exists yet, so the form is shown with UID and number already known.
                if(dataSnapshot.exists()){
                    USER user = dataSnapshot.getValue(USER.class);
                    signInUser(user);
                }
                else {
                    layRegistration.setVisibility(View.VISIBLE);
                    layOTP.setVisibility(View.GONE);
                    layMobile.setVisibility(View.GONE);
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(LogIn.this, ""+databaseError, Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });
    }
    /**
     * Reached both for returning users and right after createUser, so the same cached keys are
     * written in either case.
     */
    private void signInUser(final USER user){
        // These keys are the locally cached profile that other screens can read after login.
        SharedPreferences sharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Mobile",user.getNumber());
        editor.putString("Name",user.getUserName());
        editor.putString("UID",user.getuID());
        editor.putString("Address",user.getAddress());
        editor.putInt("Type",user.getType());
        // apply writes to disk in the background, but the new values are already in memory for
        // later reads of the same preferences.
        editor.apply();

        new SharedPreferenceConfig(this).writeLoginStatus(true);

        // After 500 ms, type 2 opens Admin_Home and then closes this screen. Any other type,
        // including the 1 given to new registrations, only closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(user.getType()==2){
                    startActivity(new Intent(LogIn.this, Admin_Home.class));
                    finish();
                    progress.dismiss();
                }
                else {
                    progress.dismiss();
                    finish();
                }
            }
        },500);

    }

    /**
     * Resend is refused with a message until the wait started in onCodeSent has passed. A resend
     * reuses number from getOTP and goes through the same callbacks.
     */
    public void otpBack(View view) {
        if(timer){
            sendOTP(number);
        }else Toast.makeText(this, "\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3 \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8", Toast.LENGTH_SHORT).show();
    }

    /**
     * Name is checked before address, so at most one field gets an error per attempt. A field
     * holding only spaces is not empty and passes.
     */
    public void register(View view) {
        progress.show();

        etName.setError(null);
        etAddress.setError(null);

        name = etName.getText().toString();
        address = etAddress.getText().toString();

        if(name.isEmpty()){
            etName.setError("\u0986\u09aa\u09a8\u09be\u09b0 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09c1\u09a8");
            progress.dismiss();
        }
        else if(address.isEmpty()){
            etAddress.setError("\u0986\u09aa\u09a8\u09be\u09b0 \u09a0\u09bf\u0995\u09be\u09a8\u09be \u09b2\u09bf\u0996\u09c1\u09a8");
            progress.dismiss();
        }
        else {
            if(Network.isNetworkAvailable(this)) {
                // New profiles get type 1, so they never take the Admin_Home branch in signInUser.
                // UID comes from the earlier sign-in and number from getOTP.
                final USER user = new USER(name,UID,number,address,1);
                createUser(user);
            } else {
                Network.networkNotPresent(this);
                progress.dismiss();
            }

        }

        // Runs on every path, including the validation failures above.
        HideKeyBoard.hideKeyboard(this);

    }

    private void createUser(final USER user) {
        // Writes under the UID field; it matches the id inside user because register built user
        // from that same field. signInUser caches the profile only after the write succeeds.
        FirebaseDatabase.getInstance().getReference().child("USER").child(UID).setValue(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        signInUser(user);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Shows the exception's string form as it is and leaves the form filled in
                        // so the user can try again.
                        Toast.makeText(LogIn.this, ""+e, Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // While the mobile panel is hidden, during code entry or registration, back asks for
        // confirmation first. The positive button only closes the dialog, and the neutral one runs
        // the normal back action.
        if (layMobile.getVisibility()==View.GONE){
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // Not cancelable, so the dialog stays open until one of its two buttons is pressed.
            alertDialog.setCancelable(false);

            String title = "\u0986\u09aa\u09a8\u09bf \u0995\u09bf \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4?";
            alertDialog.setTitle(title);

            String msg = "\u098f\u0996\u09a8 \u09ab\u09bf\u09b0\u09c7 \u0997\u09c7\u09b2\u09c7 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09aa\u09cd\u09b0\u09a5\u09ae \u09a5\u09c7\u0995\u09c7 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7|";
            alertDialog.setMessage(msg);

            String positive = "\u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b6\u09c7\u09b7 \u0995\u09b0\u09c1\u09a8";
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            String neutral = "\u09ab\u09bf\u09b0\u09c7 \u099a\u09b2\u09c1\u09a8";
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LogIn.super.onBackPressed();
                }
            });

            alertDialog.show();
        }else super.onBackPressed();
    }

}
