/*
 * Builds the cart screen from the Room cart rows. A single pass over the rows sums the gross total
 * and the percentage discount, fills the three totals and builds one text line per item.
 * CartAdapter receives the same list, the total views, the cart badge and this fragment. The order
 * button pushes an ORDER holding the item lines, the payable amount and the cached name, address
 * and mobile. Only after that write succeeds does it clear Room, the Count preference and the
 * badge, and then it reruns onCreateView over the empty cart.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zenreria.codecompiler.homedeliveryapp.Adapter.CartAdapter;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.ORDER;
import com.zenreria.codecompiler.homedeliveryapp.R;
import com.zenreria.codecompiler.homedeliveryapp.RoomDatabase.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The cart from Room with its total, discount and payable, and the order button. CartAdapter
 * detaches and attaches this fragment after each change, which rebuilds the view from Room.
 */
public class CartFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        TextView tvTotal = view.findViewById(R.id.tv_cart_total);
        TextView tvDiscount = view.findViewById(R.id.tv_cart_discount);
        TextView tvPayable = view.findViewById(R.id.tv_cart_payable);
        Activity activity = requireActivity();
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(R.id.menu_cart);

        // This is a synchronous read on the main thread, which Home's database builder allows; the
        // list captured here is also the one the order button checks and sends.
        List<Item> list = Home.appDatabase.itemDao().getAll();
        // discount is a percentage: price 200, 2 units, 10 % gives 40 off the 400
        double total = 0, discount = 0;
        List<String> lines = new ArrayList<>();
        for (Item item : list) {
            total += item.getPrice() * item.getAmount();
            discount += item.getPrice() * item.getAmount() * item.getDiscount() / 100;
            // Each line reads as name (quantity) x amount, and joined with newlines the lines
            // become the order's items text.
            lines.add(item.getItemName() + " (" + item.getQuantity() + ") x " + item.getAmount());
        }
        // For example, rows (price 120, amount 3, 0 %) and (price 50, amount 2, 20 %) give total
        // 360 + 100 = 460, discount 0 + 20 = 20 and payable 440.
        double payable = total - discount;
        // Doubles concatenate in Java's default form, so 440 shows as 440.0.
        tvTotal.setText("মোট মূল্যঃ " + total + " টাকা");
        tvDiscount.setText("ছাড়ঃ " + discount + " টাকা");
        tvPayable.setText("পরিশোধযোগ্যঃ " + payable + " টাকা");

        RecyclerView recyclerView = view.findViewById(R.id.rv_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CartAdapter(activity, list, tvTotal, tvDiscount, tvPayable, badge, this));

        view.findViewById(R.id.btn_cart_order).setOnClickListener(v -> {
            // An empty cart stops here, so no order without items reaches the database.
            if (list.isEmpty()) {
                Toast.makeText(activity, "আপনার কার্ট খালি", Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences sp = activity.getSharedPreferences("Login", Activity.MODE_PRIVATE);
            // push creates a child with a generated, time-ordered key before any write, so the key
            // can be stored inside the ORDER itself.
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ORDER").push();
            // The date uses a 12-hour clock with an AM/PM marker in the default locale, and any
            // missing profile entry is sent as an empty string.
            ORDER order = new ORDER(reference.getKey(),
                    new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date()),
                    String.join("\n", lines), payable, sp.getString("Name", ""),
                    sp.getString("Address", ""), sp.getString("Mobile", ""));
            // The listener is bound to the activity and is dropped when the activity stops, so a
            // write that finishes later leaves the cart as it was.
            reference.setValue(order).addOnSuccessListener(activity, unused -> {
                Home.appDatabase.itemDao().removeAll();
                // Count is reset together with the rows, so the badge that Home restores on its
                // next start matches the empty cart.
                sp.edit().putInt("Count", 0).apply();
                badge.setNumber(0);
                badge.setVisible(false);
                Toast.makeText(activity, "আপনার অর্ডারটি গ্রহণ করা হয়েছে", Toast.LENGTH_SHORT).show();
                // rebuilt from the now empty cart, in two transactions as CartAdapter does
                if (isAdded()) {
                    // This is skipped once the fragment is no longer added, because
                    // getParentFragmentManager throws for a fragment without a manager; commitNow
                    // makes the detach finish before the attach begins.
                    getParentFragmentManager().beginTransaction().detach(this).commitNow();
                    getParentFragmentManager().beginTransaction().attach(this).commitNow();
                }
            });
        });
        return view;
    }
}
