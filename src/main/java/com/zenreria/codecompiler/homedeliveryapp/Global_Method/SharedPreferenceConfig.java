/*
 * Wraps the private "Login" preferences file to read and write a single boolean, LoginStatus,
 * which Home checks before it opens the cart, history and profile tabs.
 */
package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login status, kept beside the cached profile in the "Login" preferences.
 */
public class SharedPreferenceConfig {
    SharedPreferences sharedPreferences;

    public SharedPreferenceConfig(Context context) {
        sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    public boolean readLoginStatus() {
        // The default of false makes a fresh install count as signed out.
        return sharedPreferences.getBoolean("LoginStatus", false);
    }

    public void writeLoginStatus(boolean status) {
        // apply saves in the background, but readers of the same preferences see the new value at
        // once.
        sharedPreferences.edit().putBoolean("LoginStatus", status).apply();
    }
}
