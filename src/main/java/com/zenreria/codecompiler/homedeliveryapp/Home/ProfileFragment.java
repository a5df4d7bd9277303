/*
 * Shows the name and address cached in the "Login" preferences above a three-column grid of tiles.
 * CatagoryFragment.tiles builds the tiles from the profile_tiles and profile_images arrays, and
 * they are shown through CatagoryAdapter, the same adapter the category screen uses.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.codecompiler.homedeliveryapp.Adapter.CatagoryAdapter;
import com.zenreria.codecompiler.homedeliveryapp.R;

/**
 * The cached profile, and the tiles (log out, edit profile, terms, share, other apps, developer)
 * that CatagoryAdapter dispatches on.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        Activity activity = requireActivity();
        SharedPreferences sp = activity.getSharedPreferences("Login", Activity.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.tvName_settings)).setText(sp.getString("Name", ""));
        ((TextView) view.findViewById(R.id.tvAddress_settings)).setText(sp.getString("Address", ""));

        RecyclerView recyclerView = view.findViewById(R.id.rv_profile);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(new CatagoryAdapter(activity,
                CatagoryFragment.tiles(activity, R.array.profile_tiles, R.array.profile_images)));
        return view;
    }
}
