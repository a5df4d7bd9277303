/*
 * Shows the products of the category named in the "name" argument. onCreateView passes that name
 * to loadProducts, which reads the whole PRODUCTS node once and keeps the products whose catagory
 * equals the name. The resulting list goes to a callback that sets an ItemAdapter built with the
 * activity's login config and bottom navigation. Admin_Home reuses loadProducts and feeds the list
 * to a ProductEditAdapter instead.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.homedeliveryapp.Adapter.ItemAdapter;
import com.zenreria.codecompiler.homedeliveryapp.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.PRODUCT;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The products of the category named in the "name" argument.
 */
public class ItemFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Activity activity = requireActivity();
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        // requireArguments throws when the fragment was created without arguments, so whoever
        // opens it must supply a bundle with a "name" entry.
        loadProducts(requireArguments().getString("name"), list -> recyclerView.setAdapter(
                new ItemAdapter(activity, list, new SharedPreferenceConfig(activity), bottomNavigationView)));
        return recyclerView;
    }

    /** Reads PRODUCTS once and hands on those of one category (Admin_Home uses it too). */
    public static void loadProducts(String catagory, Consumer<List<PRODUCT>> show) {
        // Every call downloads all products and filters them on the device, so each category view
        // reads the full node.
        FirebaseDatabase.getInstance().getReference().child("PRODUCTS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<PRODUCT> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    PRODUCT product = child.getValue(PRODUCT.class);
                    // Comparing from the category side means a product without a catagory simply
                    // fails to match, and matches keep the snapshot's key order.
                    if (catagory.equals(product.getCatagory())) list.add(product);
                }
                // An empty result is still handed on, so the callback sets an adapter with no
                // rows.
                show.accept(list);
            }

            // On a cancelled read the callback is not called, so the list keeps whatever adapter
            // it already had.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
