package com.zenreria.codecompiler.homedeliveryapp.Global_Method;

import static com.zenreria.codecompiler.homedeliveryapp.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's start-up checks: maintenance flag, then (no Play Store here) the launch counter. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);

    @Test
    public void maintenanceDialogClosesOnAFreshStart() {
        // Reset before starting so the dialog path does not depend on what an earlier test left in
        // this static.
        Update.Ed = null; // as on a fresh start: openCount has not run
        FirebaseDatabase.getInstance().getReference().child("UPDATE").setValue(1);
        try {
            Activity home = start();
            assertEquals("ফিরে চলুন", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertFalse(login.contains("count"));
            press(AlertDialog.BUTTON_POSITIVE);
            assertFalse(dialog().isShowing());
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            // Put back to 0 even when an assertion fails, so later starts in the same run do not
            // meet the dialog.
            FirebaseDatabase.getInstance().getReference().child("UPDATE").setValue(0);
        }
    }

    @Test
    public void launchCounterStoresOneThenPromptsForARatingAtTwo() {
        start();
        assertEquals(1, login.getInt("count", 0));
        start();
        assertEquals(2, login.getInt("count", 0));
        Activity home = start();
        assertEquals("রেটিং দিন", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, login.getInt("count", 0));
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("market://details"));
    }
}
