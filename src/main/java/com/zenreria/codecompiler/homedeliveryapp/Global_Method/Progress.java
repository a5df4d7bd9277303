package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A loading dialog that the user cannot cancel; the screen that shows it dismisses it.
 */
public class Progress {
    ProgressDialog dialog;

    public Progress(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("অনুগ্রহ করে অপেক্ষা করুন...");
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
