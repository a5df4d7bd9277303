/*
 * Gives two connectivity helpers: isNetworkAvailable reports whether an active network exists and
 * is connected, and networkNotPresent shows the long toast a caller can show when that check
 * fails.
 */
package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Network {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void networkNotPresent(Activity activity) {
        Toast.makeText(activity, "ইন্টারনেট কানেকশন নেই, কানেকশন চালু করে আবার চেষ্টা করুন|", Toast.LENGTH_LONG).show();
    }
}
