/*
 * Drives the admin screen under Robolectric. One test writes a new order and checks three things:
 * the delivery boxes of its row can only be ticked in sequence, each tick and untick reaches the
 * database, and the call icon dials the customer. The other test opens a category, shows that a
 * non-numeric price is rejected and that a valid one is saved while the discount stays.
 */
package com.zenreria.codecompiler.homedeliveryapp.Admin;

import static com.zenreria.codecompiler.homedeliveryapp.AppScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.ORDER;
import com.zenreria.codecompiler.homedeliveryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The admin's jobs, started from Splash with a type 2 profile. */
@RunWith(RobolectricTestRunner.class)
public class Admin_HomeTest {

    @Test
    public void orderStepsFollowTheirOrderAndAreWritten() {
        // The key is generated before the write, so the paths of the order's flags can be built
        // from it later.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ORDER").push();
        reference.setValue(new ORDER(reference.getKey(), "03/01/2027", "কলা x 2", 180, "সালমা", "বনানী", "+8801740404040"));
        signIn("+8801900000000", 2);
        Activity admin = start();
        // newest first: the order just placed is the first row
        View row = row(admin, R.id.rv_admin, 0);
        assertEquals("সালমা", ((TextView) row.findViewById(R.id.tv_order_customerName)).getText().toString());
        CheckBox accepted = row.findViewById(R.id.cb_history_accepted), onway = row.findViewById(R.id.cb_history_onway),
                done = row.findViewById(R.id.cb_history_done);
        String path = "ORDER/" + reference.getKey() + "/";

        // With nothing accepted, both later steps are refused and stay unticked, and the latest
        // toast is the refusal message.
        onway.performClick();
        done.performClick();
        assertFalse(onway.isChecked() || done.isChecked());
        assertEquals("প্রথমে অর্ডারটি গ্রহণ করুন এবং ডেলিভারি করুন", ShadowToast.getTextOfLatestToast());
        // Once the order is accepted, done is still refused because the on-the-way step is not
        // ticked.
        accepted.performClick();
        done.performClick();
        assertFalse(done.isChecked());
        // Ticking the steps in sequence sets all three flags true in the database.
        onway.performClick();
        done.performClick();
        assertEquals(true, read(path + "accept"));
        assertEquals(true, read(path + "onway"));
        assertEquals(true, read(path + "done"));

        // Unticking accept clears the two later steps as well, both on screen and in the database.
        accepted.performClick();
        assertFalse(onway.isChecked() || done.isChecked());
        assertEquals(false, read(path + "accept"));
        assertEquals(false, read(path + "onway"));
        assertEquals(false, read(path + "done"));

        // The call icon starts an activity whose data is a tel: URI of the order's number.
        row.findViewById(R.id.iv_order_call).performClick();
        assertEquals("tel:+8801740404040", shadowOf(admin).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewPriceWithAnEmptyDiscountKeepsTheDiscount() {
        signIn("+8801900000000", 2);
        Activity admin = start();
        ((Spinner) admin.findViewById(R.id.spinner_admin)).setSelection(3);
        idle();
        // That category holds three products in the test's data, and row 1 is the second of them.
        assertEquals(3, ((RecyclerView) admin.findViewById(R.id.rv_admin)).getAdapter().getItemCount());
        View row = row(admin, R.id.rv_admin, 1);
        assertEquals("আইটেমঃ মুরগির মাংস", ((TextView) row.findViewById(R.id.tv_edit_name)).getText().toString());
        // Tapping the row opens its update panel.
        row.findViewById(R.id.lay_pro_parent).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_product_update).getVisibility());
        // not a number: nothing is written and the panel stays open
        ((EditText) row.findViewById(R.id.et_pro_price)).setText(".");
        row.findViewById(R.id.btn_pro_update).performClick();
        // The stored price is still 180, read back as a long because it is a whole number.
        assertEquals(180L, read("PRODUCTS/p08/price"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_product_update).getVisibility());
        ((EditText) row.findViewById(R.id.et_pro_price)).setText("175.5");
        row.findViewById(R.id.btn_pro_update).performClick();
        // 175.5 comes back as a double, while the discount field was left empty and the stored
        // discount of 5 is unchanged.
        assertEquals(175.5, read("PRODUCTS/p08/price"));
        assertEquals(5L, read("PRODUCTS/p08/discount"));
        // A successful save closes the panel.
        assertEquals(View.GONE, row.findViewById(R.id.lay_product_update).getVisibility());
    }
}
