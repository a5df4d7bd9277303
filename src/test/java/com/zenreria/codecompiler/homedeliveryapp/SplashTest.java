/*
 * Checks Splash's routing: with no saved sign-in or with a type-1 profile it opens Home, with type
 * 2 it opens Admin_Home, and with no active network it waits on a reload dialog until a connection
 * returns.
 */
package com.zenreria.codecompiler.homedeliveryapp;

import static com.zenreria.codecompiler.homedeliveryapp.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.zenreria.codecompiler.homedeliveryapp.Admin.Admin_Home;
import com.zenreria.codecompiler.homedeliveryapp.Home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void routesByTheSavedLoginType() {
        assertTrue(start() instanceof Home);
        signIn("+8801711111111", 1);
        assertTrue(start() instanceof Home);
        signIn("+8801900000000", 2);
        assertTrue(start() instanceof Admin_Home);
    }

    @Test
    public void offlineAsksToReloadAndGoesOnOnceOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default connection is kept so it can be restored later; setting null as the active
        // network is how Splash sees no connection here.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleFor(Duration.ofSeconds(3));
        // Even after 3 s, well past the splash delay, nothing was started while offline.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("রিলোড", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        connectivity.setActiveNetworkInfo(online);
        // With the network back, reload goes on to Home, as no sign-in is saved.
        press(AlertDialog.BUTTON_POSITIVE);
        idleFor(Duration.ofSeconds(3));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
