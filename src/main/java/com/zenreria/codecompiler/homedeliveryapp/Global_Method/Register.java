package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenreria.codecompiler.homedeliveryapp.LogIn_Reg.LogIn;

public class Register {

    /**
     * Asks a signed-out user to sign in; yes opens LogIn. The navigation view and the name of the
     * calling screen are passed by every caller, and the prompt is the same for all of them.
     */
    public static void registerNow(Activity activity, BottomNavigationView bottomNavigationView, String from) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle("লগইন প্রয়োজন");
        alertDialog.setMessage("এই সেবাটি পেতে আপনার মোবাইল নম্বর দিয়ে লগইন করুন|");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "লগইন করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, LogIn.class));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "এখন নয়", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
