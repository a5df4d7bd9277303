/*
 * Hosts the customer side of the app. onCreate opens the Room "cart" database into the static
 * appDatabase that the fragments share and restores the cart badge from the saved Count. It also
 * wires the bottom navigation so that every tab except categories needs LoginStatus, with show
 * swapping fragments in home_container. It then shows a non-cancelable progress dialog and passes
 * it to Update.checkDatabase, and the options menu sends support, share and more to Update.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Progress;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Register;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.Update;
import com.zenreria.codecompiler.homedeliveryapp.R;
import com.zenreria.codecompiler.homedeliveryapp.RoomDatabase.AppDatabase;

/**
 * The customer's screen: categories, cart, order history and profile in home_container, chosen
 * with the bottom navigation. Cart, history and profile need a signed-in user.
 */
public class Home extends AppCompatActivity {
    // The adapters write the cart on the main thread, hence allowMainThreadQueries.
    public static AppDatabase appDatabase;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The database is rebuilt on every onCreate, including after a rotation, and the static
        // field then points at the newest instance.
        appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "cart")
                .allowMainThreadQueries().build();

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The badge starts from the "Count" that ItemAdapter and CartAdapter keep.
        int count = getSharedPreferences("Login", MODE_PRIVATE).getInt("Count", 0);
        BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(R.id.menu_cart);
        badge.setNumber(count);
        // The badge is hidden at zero, so an empty cart shows no badge, while a Count of 3 shows a
        // badge reading 3.
        badge.setVisible(count > 0);

        SharedPreferenceConfig sharedPreferenceConfig = new SharedPreferenceConfig(this);
        // Returning true moves the highlighted tab to the tapped item, and returning false keeps
        // the previous one.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.menu_catagory) {
                show(new CatagoryFragment());
                return true;
            }
            // Signed out, the other tabs only ask for a sign-in and the selection stays.
            if (!sharedPreferenceConfig.readLoginStatus()) {
                Register.registerNow(this, bottomNavigationView, "home");
                return false;
            }
            // Each tap creates a new fragment, so a tab reloads its data on every visit.
            if (item.getItemId() == R.id.menu_cart) show(new CartFragment());
            else if (item.getItemId() == R.id.menu_history) show(new HistoryFragment());
            else show(new ProfileFragment());
            return true;
        });
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // fragment that was showing, and adding another here would replace it.
        if (savedInstanceState == null) show(new CatagoryFragment());

        // The user cannot cancel this dialog, so it stays on screen until it is dismissed; it is
        // passed to Update.checkDatabase together with this activity.
        Progress progress = new Progress(this);
        progress.show();
        Update.checkDatabase(this, progress);
    }

    void show(Fragment fragment) {
        // replace removes whatever the container held without a back-stack entry, and commit takes
        // effect on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    /**
     * Because show never adds to the back stack, without this check Back from a product list would
     * close the activity instead of returning to the tiles.
     */
    @Override
    public void onBackPressed() {
        // A category's products ("detail") go back to the categories.
        if (getSupportFragmentManager().findFragmentByTag("detail") != null) show(new CatagoryFragment());
        else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handled items return true, and any other item goes to the superclass, whose result is
        // returned unchanged.
        if (item.getItemId() == R.id.menu_support)
            Update.askSupport(this, getString(R.string.support_phone), getString(R.string.support_email));
        else if (item.getItemId() == R.id.menu_share) Update.shareApp(this);
        else if (item.getItemId() == R.id.menu_more) Update.moreApp(this);
        else return super.onOptionsItemSelected(item);
        return true;
    }
}
