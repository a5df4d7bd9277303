/*
 * Starts the app: checks for a network connection, then after a one-second pause forwards to a
 * home screen chosen by the saved account type. A stored "Type" of 1 goes to Home and 2 goes to
 * Admin_Home, and with no "Type" saved the user also lands on Home. Offline, a dialog offers a
 * retry, which re-runs checkNetwork after 1.5 seconds, or closes the app.
 */
package com.zenreria.codecompiler.homedeliveryapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenreria.codecompiler.homedeliveryapp.Admin.Admin_Home;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Network;
import com.zenreria.codecompiler.homedeliveryapp.Home.Home;

public class Splash extends AppCompatActivity {
    /**
     * Account type last read from the "Login" preferences; only 1 and 2 lead anywhere.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        checkNetwork();

    }
    public void checkNetwork(){
        boolean connectOnline= Network.isNetworkAvailable(Splash.this);
        if(connectOnline) {
            int splashTime = 1000;
            // The 1000 ms delay is posted to the main thread. Each forwarding branch finishes
            // Splash, so back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //go to appropriate page
                    // go to main page if user logged in before
                    if (getSharedPreferences("Login",MODE_PRIVATE).contains("Type")) {
                        // The default 0 is not reached because contains was checked first. A
                        // stored value other than 1 or 2 starts nothing and leaves Splash on
                        // screen.
                        type=getSharedPreferences("Login",MODE_PRIVATE).getInt("Type",0);
                        if(type==1){
                            Intent intent = new Intent(Splash.this, Home.class);
                            startActivity(intent);
                            finish();
                        }else if(type==2){
                            Intent intent = new Intent(Splash.this, Admin_Home.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        ///if not then go to home page
                        Intent intent = new Intent(Splash.this, Home.class);
                        startActivity(intent);
                        finish();
                    }
                }


            },splashTime);}
        else {
            AlertDialog alertDialog = new AlertDialog.Builder(Splash.this).create();
            // Not cancelable, so the user must choose reload or close.
            alertDialog.setCancelable(false);
            alertDialog.setTitle("ইন্টারনেট কানেকশন অনুপস্থিত");
            alertDialog.setMessage("এই এপটি ব্যাবহারের জন্য ইন্টারনেট কানেকশন একান্ত প্রয়োজন| কানেকশন চালু করে রিলোড করুন|");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "রিলোড", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Waits 1.5 s before checking again. If the device is still offline,
                    // checkNetwork shows a new dialog, so the retry can repeat as often as needed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNetwork();
                        }
                    }, 1500);
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "এপ বন্ধ করুন", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Finishing Splash here ends the screen without opening any other.
                    finish();
                }
            });
            alertDialog.show();
        }
    }
}
