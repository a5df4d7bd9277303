/*
 * Stores a cart row in Room with copies of the product's name, quantity label, price and discount
 * percent, so CartFragment can total the cart from Room alone.
 */
package com.zenreria.codecompiler.homedeliveryapp.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cart row: one product with the number of units (amount) the customer wants.
 */
@Entity
public class Item {
    /**
     * The constructor leaves uid at 0, which Room treats as unset and replaces with a new id on
     * insert; remove and update find rows by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    private String itemName, quantity;
    private double price, discount;
    private int amount;

    public Item(String itemName, String quantity, double price, double discount, int amount) {
        this.itemName = itemName;
        this.quantity = quantity;
        this.price = price;
        this.discount = discount;
        this.amount = amount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getAmount() {
        return amount;
    }
}
