/*
 * Pairs a display name with a drawable for one grid tile; CatagoryFragment.tiles builds these, and
 * both grids read them back through the getters.
 */
package com.zenreria.codecompiler.homedeliveryapp.ModelClass;

import android.graphics.drawable.Drawable;

/**
 * A tile of the category and profile screens.
 */
public class CATAGORY {
    String name;
    Drawable image;

    public CATAGORY(String name, Drawable image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public Drawable getImage() {
        return image;
    }
}
