/*
 * Exercises LogIn's three layouts in turn: mobile number, code entry and registration.
 * PhoneAuthProvider here logs each code under PhoneAuthStub instead of sending an SMS, so tests
 * read the code back from the log and type it into the PinView. A matching code for a number
 * without a profile opens registration, and for the admin number signs straight in with type 2.
 */
package com.zenreria.codecompiler.homedeliveryapp.LogIn_Reg;

import static com.zenreria.codecompiler.homedeliveryapp.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.chaos.view.PinView;
import com.zenreria.codecompiler.homedeliveryapp.Admin.Admin_Home;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Phone sign-in and registration; the sign-in stand-in logs each code it "sends". */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly set-up LogIn.
     */
    LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();

    private void askForCode(String localNumber) {
        ((EditText) logIn.findViewById(R.id.et_logIn_userId)).setText(localNumber);
        clickButtonIn(logIn, R.id.layMobile_logIn);
    }

    private static List<ShadowLog.LogItem> sentCodes() {
        return ShadowLog.getLogsForTag("PhoneAuthStub");
    }

    /**
     * The logged message ends with the zero-padded six-digit code, so its last six characters are
     * the code; taken from the latest log entry, it belongs to the last request.
     */
    private static String sentCode() {
        String message = sentCodes().get(sentCodes().size() - 1).msg;
        return message.substring(message.length() - 6);
    }

    private void type(String code) {
        ((PinView) logIn.findViewById(R.id.pinview)).setText(code);
        idle();
    }

    @Test
    public void aShortOrMalformedNumberGetsNoCode() {
        askForCode("0171234");
        assertNotNull(((EditText) logIn.findViewById(R.id.et_logIn_userId)).getError());
        // Long enough to pass LogIn's own check, so there is no field error, but the x fails the
        // provider's format check: a toast shows, the mobile layout stays and no code is logged.
        askForCode("0171234567x");
        assertNull(((EditText) logIn.findViewById(R.id.et_logIn_userId)).getError());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, logIn.findViewById(R.id.layMobile_logIn).getVisibility());
        assertTrue(sentCodes().isEmpty());
    }

    @Test
    public void aNewNumberRegistersAsACustomer() {
        askForCode("01722222222");
        assertEquals(View.VISIBLE, logIn.findViewById(R.id.layOTP_logIn).getVisibility());
        type(sentCode());
        assertEquals(View.VISIBLE, logIn.findViewById(R.id.layRegistration_logIn).getVisibility());

        EditText name = logIn.findViewById(R.id.et_logIn_name);
        clickButtonIn(logIn, R.id.layRegistration_logIn);
        assertNotNull(name.getError());
        name.setText("করিম");
        ((EditText) logIn.findViewById(R.id.et_logIn_address)).setText("উত্তরা, ঢাকা");
        clickButtonIn(logIn, R.id.layRegistration_logIn);
        // Gives the app's posted and delayed steps time to write the profile and finish.
        idleFor(Duration.ofSeconds(1));

        // The new user's node holds the number with a +88 prefix, type 1 and the uid derived from
        // that number.
        assertEquals("{address=উত্তরা, ঢাকা, number=+8801722222222, type=1, uID=uid8801722222222, userName=করিম}",
                String.valueOf(read("USER/uid8801722222222")));
        SharedPreferences login = logIn.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals(1, login.getInt("Type", 0));
        assertEquals("করিম", login.getString("Name", null));
        assertTrue(new SharedPreferenceConfig(logIn).readLoginStatus());
        assertTrue(logIn.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        askForCode("01733333333");
        // Keeps five digits and changes the sixth so the code always differs: a code ending in 0
        // ends in 1, any other ends in 0.
        type(sentCode().substring(0, 5) + (sentCode().endsWith("0") ? "1" : "0"));
        assertEquals("\u0995\u09cb\u09a1\u099f\u09bf \u09b8\u09a0\u09bf\u0995 \u09a8\u09df", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logIn.findViewById(R.id.layRegistration_logIn).getVisibility());
    }

    @Test
    public void theSeededAdminOpensAdminHome() {
        // This number already has a type-2 profile in the database, so a correct code skips
        // registration and LogIn starts Admin_Home.
        askForCode("01900000000");
        type(sentCode());
        idleFor(Duration.ofSeconds(1));
        assertEquals(2, logIn.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("Type", 0));
        assertTrue(follow(logIn) instanceof Admin_Home);
    }

    @Test
    public void resendWaitsAMinuteAndBackAsksFirst() {
        askForCode("01744444444");
        // Resend within the first minute sends nothing; after 60 s of looper time a second code is
        // logged.
        clickButtonIn(logIn, R.id.layOTP_logIn);
        assertEquals(1, sentCodes().size());
        idleFor(Duration.ofSeconds(60));
        clickButtonIn(logIn, R.id.layOTP_logIn);
        assertEquals(2, sentCodes().size());

        // Back asks before leaving; neutral closes LogIn.
        logIn.onBackPressed();
        assertFalse(logIn.isFinishing());
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(logIn.isFinishing());
    }
}
