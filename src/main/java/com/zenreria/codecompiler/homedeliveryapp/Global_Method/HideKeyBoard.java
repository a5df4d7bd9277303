/*
 * Hides the soft keyboard by asking the input method manager to close it for the window of
 * whichever view currently has focus.
 */
package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyBoard {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 sets no restriction on how the keyboard was opened.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
