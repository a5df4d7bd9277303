/*
 * Lists the signed-in customer's orders. onCreateView reads the mobile number cached in the
 * "Login" preferences and passes it to loadOrders. loadOrders makes one read of the whole ORDER
 * node, filters by that number and reverses the order before it hands the list to a callback.
 * Admin_Home calls the same method with null to get every order.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.homedeliveryapp.Adapter.History_Adapter;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.ORDER;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The signed-in customer's own orders, read-only (History_Adapter type 1).
 */
public class HistoryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Context context = requireActivity();
        // An absent number becomes an empty string, which matches only orders whose number is also
        // empty.
        String number = context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Mobile", "");
        loadOrders(number, list -> recyclerView.setAdapter(new History_Adapter(context, list, 1)));
        return recyclerView;
    }

    /** Reads ORDER once and hands on, newest first, those of one number, or all for null. */
    public static void loadOrders(String number, Consumer<List<ORDER>> show) {
        // A single-value read delivers one snapshot and then stops, so new orders or status
        // changes appear only when the list is loaded again.
        FirebaseDatabase.getInstance().getReference().child("ORDER").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<ORDER> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    ORDER order = child.getValue(ORDER.class);
                    // Adding each match at index 0 reverses the snapshot's key order; since push
                    // keys follow time, keys A, B, C come out as C, B, A, newest first.
                    if (number == null || number.equals(order.getNumber())) list.add(0, order);
                }
                show.accept(list);
            }

            // A cancelled read calls nothing, so the callback never runs and the list keeps its
            // previous adapter, or none.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
