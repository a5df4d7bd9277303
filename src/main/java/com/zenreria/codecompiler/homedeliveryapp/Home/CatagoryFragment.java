/*
 * Shows the category tiles in a two-column grid. It also holds the tiles helper, which turns a
 * pair of parallel resource arrays into CATAGORY tiles and which ProfileFragment uses too.
 */
package com.zenreria.codecompiler.homedeliveryapp.Home;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.codecompiler.homedeliveryapp.Adapter.CatagoryAdapter;
import com.zenreria.codecompiler.homedeliveryapp.ModelClass.CATAGORY;
import com.zenreria.codecompiler.homedeliveryapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tiles; a tile opens ItemFragment with that category's products.
 */
public class CatagoryFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Each tile gets the activity as its context, and CatagoryAdapter receives the tiles in
        // the order of the names array.
        recyclerView.setAdapter(new CatagoryAdapter(requireActivity(),
                tiles(requireActivity(), R.array.catagories, R.array.catagory_images)));
        return recyclerView;
    }

    /** Tiles from a string array of names and an array of images of the same length. */
    static List<CATAGORY> tiles(Context context, int names, int images) {
        String[] nameArray = context.getResources().getStringArray(names);
        TypedArray imageArray = context.getResources().obtainTypedArray(images);
        List<CATAGORY> list = new ArrayList<>();
        // The loop length comes from the names array, and name i is paired with the image at the
        // same index i, so both arrays must list their entries in the same order.
        for (int i = 0; i < nameArray.length; i++) {
            list.add(new CATAGORY(nameArray[i], imageArray.getDrawable(i)));
        }
        // recycle hands the TypedArray back to the system, so it has to come after the loop, which
        // is its last use.
        imageArray.recycle();
        return list;
    }
}
