/*
 * Drives the customer side of Home, each test starting from Splash through start(), and where a
 * signed-in user is needed, a type-1 profile is cached first by signIn. Helpers switch
 * bottom-navigation tabs, read list rows and the cart badge, and read the cart size the app keeps
 * under Count in the Login preferences. Cart contents are checked in the Room table behind
 * Home.appDatabase, and orders and profiles in the Realtime Database through read. Taps that
 * change fragments or data are usually followed by idle so posted work finishes before an
 * assertion.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import static com.zenreria.codecompiler.homedeliveryapp.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.LogIn_Reg.LogIn;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.ORDER;
import com.zenreria.codecompiler.homedeliveryapp.R;
import com.zenreria.codecompiler.homedeliveryapp.RoomDatabase.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The customer's jobs on Home, started from Splash. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Home under test; startSignedIn and tests that start again replace it, and every helper
     * reads from it.
     */
    Activity home;

    private Activity startSignedIn(String number) {
        signIn(number, 1);
        return home = start();
    }

    /**
     * Selecting through the view runs the same listener a tap would; idle lets the resulting
     * fragment change finish.
     */
    private void tab(int id) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
    }

    private TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private int badge() {
        return ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getOrCreateBadge(R.id.menu_cart).getNumber();
    }

    /**
     * Capital C here, unlike the launch counter count in UpdateTest; the default of -1 tells a
     * missing value apart from an empty cart.
     */
    private int count() {
        return home.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("Count", -1);
    }

    @Test
    public void aCategoryTileShowsItsProductsWithTheirOffers() {
        home = start();
        row(home, R.id.rv_list, 0).performClick();
        idle();
        // The tile swaps in ItemFragment under the tag detail, and its list uses the rv_list id
        // too, so row() now reads products.
        assertTrue(((Home) home).getSupportFragmentManager().findFragmentByTag("detail") instanceof ItemFragment);
        View plain = row(home, R.id.rv_list, 0), discounted = row(home, R.id.rv_list, 1);
        assertEquals("মিনিকেট চাল", text(plain, R.id.tvItemName_itemList).getText().toString());
        assertEquals("1 কেজি", text(plain, R.id.tvQuantity_itemList).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.tvPriceOffer_itemList).getVisibility());
        assertEquals("110.0", text(discounted, R.id.tvPrice_itemList).getText().toString());
        assertTrue((text(discounted, R.id.tvPrice_itemList).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The offer price is the price less its discount percent: 110 less 5 percent gives 104.5,
        // the same item that the cart test stores as Item(..., 110, 5, 1).
        assertEquals("104.5", text(discounted, R.id.tvPriceOffer_itemList).getText().toString());
    }

    @Test
    public void addingToTheCartStoresARowAndRaisesTheBadge() {
        startSignedIn("+8801755555555");
        row(home, R.id.rv_list, 0).performClick();
        idle();
        // Row 1 is the discounted item; a signed-in add writes its Room row and raises both the
        // badge and Count to 1.
        row(home, R.id.rv_list, 1).findViewById(R.id.addItem_itemList).performClick();
        assertEquals("মসুর ডাল", Home.appDatabase.itemDao().getAll().get(0).getItemName());
        assertEquals(1, badge());
        assertEquals(1, count());
    }

    @Test
    public void signedOutTheCartAndAddingAskForASignIn() {
        home = start();
        tab(R.id.menu_cart);
        // Signed out, the cart tab is refused and the selection stays on the category tab while a
        // dialog asks to sign in; neutral dismisses it.
        assertEquals(R.id.menu_catagory, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        press(AlertDialog.BUTTON_NEUTRAL);
        row(home, R.id.rv_list, 0).performClick();
        idle();
        row(home, R.id.rv_list, 0).findViewById(R.id.addItem_itemList).performClick();
        // Positive on the sign-in prompt starts LogIn instead of storing anything.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Home.appDatabase.itemDao().getAll().isEmpty());
        assertEquals(LogIn.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartTotalsChangeWithPlusAndMinusAndMinusAtOneRemoves() {
        startSignedIn("+8801766666666");
        // Inserted straight into Room rather than through the add button, so Count is set by hand
        // to match the two rows before a fresh Home is started to show them.
        Home.appDatabase.itemDao().insertAll(new Item("মসুর ডাল", "1 কেজি", 110, 5, 1), new Item("আলু", "1 কেজি", 30, 0, 2));
        home.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putInt("Count", 2).commit();
        home = start();
        tab(R.id.menu_cart);
        // Totals: 110 x 1 + 30 x 2 = 170; the discount is 5 percent of 110 = 5.5; payable is 170 -
        // 5.5 = 164.5.
        assertEquals("মোট মূল্যঃ 170.0 টাকা", ((TextView) home.findViewById(R.id.tv_cart_total)).getText().toString());
        assertEquals("ছাড়ঃ 5.5 টাকা", ((TextView) home.findViewById(R.id.tv_cart_discount)).getText().toString());
        assertEquals("পরিশোধযোগ্যঃ 164.5 টাকা", ((TextView) home.findViewById(R.id.tv_cart_payable)).getText().toString());

        row(home, R.id.rv_cart, 0).findViewById(R.id.iv_cartItem_increase).performClick();
        idle();
        assertEquals("220.0", text(row(home, R.id.rv_cart, 0), R.id.tv_cartItem_itemTotal).getText().toString());
        // After plus on row 0 its quantity is 2: 220 + 60 = 280, discount 11, payable 269.
        assertEquals("পরিশোধযোগ্যঃ 269.0 টাকা", ((TextView) home.findViewById(R.id.tv_cart_payable)).getText().toString());

        row(home, R.id.rv_cart, 1).findViewById(R.id.iv_cartItem_decrease).performClick();
        idle();
        assertEquals("1", text(row(home, R.id.rv_cart, 1), R.id.tv_cartItem_itemQty).getText().toString());
        row(home, R.id.rv_cart, 1).findViewById(R.id.iv_cartItem_decrease).performClick();
        // Minus at quantity 1 asks before removing; positive deletes the row from Room and from
        // the adapter, and the badge and Count drop to 1.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Home.appDatabase.itemDao().getAll().size());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_cart)).getAdapter().getItemCount());
        assertEquals(1, badge());
        assertEquals(1, count());
    }

    @Test
    public void placingAnOrderStoresItAndEmptiesTheCart() {
        startSignedIn("+8801777777777");
        tab(R.id.menu_cart);
        home.findViewById(R.id.btn_cart_order).performClick();
        idle();
        // An empty cart places no order for this number.
        assertEquals(0, ordersOf("+8801777777777"));

        Home.appDatabase.itemDao().insertAll(new Item("টমেটো", "500 গ্রাম", 40, 10, 3));
        tab(R.id.menu_catagory);
        // Leaving the cart tab and coming back rebuilds the cart, so the row inserted above is
        // shown.
        tab(R.id.menu_cart);
        home.findViewById(R.id.btn_cart_order).performClick();
        idle();
        // The stored order totals 40 x 3 = 120 less 10 percent = 108; afterwards Room, the badge
        // and Count are all emptied.
        assertEquals(1, ordersOf("+8801777777777"));
        assertTrue(Home.appDatabase.itemDao().getAll().isEmpty());
        assertEquals(0, badge());
        assertEquals(0, count());
    }

    /** Checks each order of a number against the one placed: fields, payable total, open steps. */
    private int ordersOf(String number) {
        int found = 0;
        // read gives null when no order exists, handled as an empty set; each order of the number
        // must match the tomato order placed above, with its push key repeated in key, total as a
        // Long because the database returns whole numbers that way, and all three step flags
        // false.
        Map<?, ?> orders = (Map<?, ?>) read("ORDER");
        for (Map.Entry<?, ?> entry : orders == null ? Map.of().entrySet() : orders.entrySet()) {
            Map<?, ?> order = (Map<?, ?>) entry.getValue();
            if (!number.equals(order.get("number"))) continue;
            found++;
            assertEquals(entry.getKey(), order.get("key"));
            assertEquals("টমেটো (500 গ্রাম) x 3", order.get("items"));
            assertEquals(108L, order.get("total"));
            assertEquals("রহিম", order.get("name"));
            assertEquals("মিরপুর, ঢাকা", order.get("address"));
            assertEquals(false, order.get("accept"));
            assertEquals(false, order.get("onway"));
            assertEquals(false, order.get("done"));
            assertNotNull(order.get("date"));
        }
        return found;
    }

    @Test
    public void historyListsOnlyTheUsersOwnOrdersReadOnly() {
        // Two orders under different numbers; only the one matching the signed-in number should be
        // listed.
        FirebaseDatabase.getInstance().getReference().child("ORDER").push()
                .setValue(new ORDER("k1", "01/01/2027", "আলু x 1", 30, "রহিম", "মিরপুর", "+8801788888888"));
        FirebaseDatabase.getInstance().getReference().child("ORDER").push()
                .setValue(new ORDER("k2", "02/01/2027", "কলা x 1", 90, "অন্য", "উত্তরা", "+8801799999999"));
        startSignedIn("+8801788888888");
        tab(R.id.menu_history);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        View row = row(home, R.id.rv_list, 0);
        assertEquals("30.0 টাকা", text(row, R.id.tv_history_payable).getText().toString());
        // The status boxes are display-only for a customer: the accepted box is not clickable, a
        // click on done leaves it unchecked, and the admin controls are hidden.
        assertFalse(row.findViewById(R.id.cb_history_accepted).isClickable());
        row.findViewById(R.id.cb_history_done).performClick();
        assertFalse(((CheckBox) row.findViewById(R.id.cb_history_done)).isChecked());
        assertEquals(View.GONE, row.findViewById(R.id.ly_admin_order).getVisibility());
    }

    @Test
    public void theProfileIsEditedAndStored() {
        startSignedIn("+8801710101010");
        tab(R.id.menu_profile);
        assertEquals("রহিম", ((TextView) home.findViewById(R.id.tvName_settings)).getText().toString());
        // Row 1 opens the edit form; an empty name gets an error and no save, while a valid one is
        // written to the Login preferences and to the user's node, keyed uid plus the number's
        // digits as signIn caches it; the address stays as it was.
        row(home, R.id.rv_profile, 1).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_profile_update).getVisibility());
        EditText name = home.findViewById(R.id.etName_settings);
        name.setText("");
        home.findViewById(R.id.btn_updateInfo).performClick();
        assertNotNull(name.getError());
        name.setText("রহিম উদ্দিন");
        home.findViewById(R.id.btn_updateInfo).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_profile_info).getVisibility());
        assertEquals("রহিম উদ্দিন", home.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Name", null));
        assertEquals("রহিম উদ্দিন", read("USER/uid8801710101010/userName"));
        assertEquals("মিরপুর, ঢাকা", read("USER/uid8801710101010/address"));
    }

    @Test
    public void logOutAsksThenSignsOut() {
        startSignedIn("+8801720202020");
        tab(R.id.menu_profile);
        // Row 0 asks before signing out: Home does not finish until positive clears the login
        // status and resets Count to 0.
        row(home, R.id.rv_profile, 0).performClick();
        assertFalse(home.isFinishing());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new SharedPreferenceConfig(home).readLoginStatus());
        assertEquals(0, count());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theInfoTilesAndTheMenuStartTheirIntents() {
        startSignedIn("+8801730303030");
        tab(R.id.menu_profile);
        // Expected actions for profile rows 2 to 5 in order; each getNextStartedActivity call
        // consumes one intent, so every assertion sees the intent of the click just made.
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
        for (int tile = 2; tile < 6; tile++) {
            row(home, R.id.rv_profile, tile).performClick();
            assertEquals(actions[tile - 2], shadowOf(home).getNextStartedActivity().getAction());
        }
        shadowOf(home).clickMenuItem(R.id.menu_support);
        // Support asks first; positive then starts a tel: intent.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:+8801800000000", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).clickMenuItem(R.id.menu_more);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://search"));
    }
}
