/*
 * Carries one product read from the database, filled by the client through the empty constructor.
 * Only price and discount have setters, so they are the only values callers can change after
 * loading.
 */
package com.zenreria.codecompiler.homedeliveryapp.ModelClass;

/**
 * A product under PRODUCTS/<key>; discount is a percentage of the price.
 */
public class PRODUCT {
    /**
     * catagory is the name that ItemFragment.loadProducts compares with the category chosen from a
     * tile or the admin spinner.
     */
    String key, foodName, quantity, image, catagory;
    double price, discount;

    public PRODUCT() {
    }

    public String getKey() {
        return key;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getImage() {
        return image;
    }

    public String getCatagory() {
        return catagory;
    }
}
