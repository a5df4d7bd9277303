package com.zenreria.codecompiler.homedeliveryapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the tests do as the host and the user do: start, wait, tap, and read the data. */
public final class AppScreens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Launches Splash and follows it past its 1 s delay to the activity it opens. */
    public static Activity start() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleFor(Duration.ofMillis(1500));
        return follow(splash);
    }

    /** Starts the activity that the given one asked for, as the host would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Caches a signed-in profile under uid + its digits, as LogIn does after a sign-in. */
    public static void signIn(String number, int type) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("Mobile", number).putString("Name", "রহিম").putString("UID", "uid" + number.substring(1))
                .putString("Address", "মিরপুর, ঢাকা").putInt("Type", type).commit();
        new SharedPreferenceConfig(context).writeLoginStatus(true);
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    public static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first button inside a layout, which its android:onClick calls. */
    public static void clickButtonIn(Activity activity, int layoutId) {
        ViewGroup layout = activity.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button) {
                layout.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button");
    }

    /** A node of the Realtime Database as the app would read it, or null. */
    public static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }
}
