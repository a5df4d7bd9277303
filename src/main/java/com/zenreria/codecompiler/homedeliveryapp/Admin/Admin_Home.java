/*
 * Builds the admin screen around one list and one spinner, whose first entry is all orders and
 * whose other entries come from the catagories array. Each selection starts a one-time database
 * read through HistoryFragment.loadOrders or ItemFragment.loadProducts. The callback of that read
 * swaps in a new adapter, so the list shows whatever the most recently finished read delivered.
 */
package com.zenreria.codecompiler.homedeliveryapp.Admin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.codecompiler.homedeliveryapp.Adapter.History_Adapter;
import com.zenreria.codecompiler.homedeliveryapp.Adapter.ProductEditAdapter;
import com.zenreria.codecompiler.homedeliveryapp.Home.HistoryFragment;
import com.zenreria.codecompiler.homedeliveryapp.Home.ItemFragment;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The admin's screen: the first choice lists every order (History_Adapter type 2), each other
 * choice a category's products with their price editor (ProductEditAdapter).
 */
public class Admin_Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);

        RecyclerView recyclerView = findViewById(R.id.rv_admin);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Because the all-orders entry takes index 0, category i of the array sits at position i +
        // 1, and choices.get(position) returns the category name itself for any position above 0.
        List<String> choices = new ArrayList<>();
        choices.add("সকল অর্ডার");
        choices.addAll(Arrays.asList(getResources().getStringArray(R.array.catagories)));
        Spinner spinner = findViewById(R.id.spinner_admin);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices));
        // A spinner also reports its initial selection, so the order list loads when the screen
        // opens, without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // A null number tells loadOrders to keep every customer's orders instead of
                    // filtering by one number.
                    HistoryFragment.loadOrders(null, list -> recyclerView.setAdapter(new History_Adapter(Admin_Home.this, list, 2)));
                } else {
                    String catagory = choices.get(position);
                    // The category name is both the filter for loadProducts and the value handed
                    // to ProductEditAdapter with the filtered list.
                    ItemFragment.loadProducts(catagory, list -> recyclerView.setAdapter(new ProductEditAdapter(Admin_Home.this, list, catagory)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
