/*
 * Holds one order as the database stores it: push key, formatted date, newline-joined item lines,
 * payable total, customer name, address and mobile number, plus three delivery flags. The empty
 * constructor lets the database client build an order from a snapshot, as HistoryFragment does.
 * The full constructor leaves the flags false, so a new order starts with no step ticked.
 */
package com.zenreria.codecompiler.homedeliveryapp.ModelClass;

/**
 * An order under ORDER/<key>, with the three delivery steps the admin ticks.
 */
public class ORDER {
    /**
     * number is the field that HistoryFragment compares with the cached mobile number.
     */
    String key, date, items, name, address, number;
    double total;
    boolean accept, onway, done;

    public ORDER() {
    }

    public ORDER(String key, String date, String items, double total, String name, String address, String number) {
        this.key = key;
        this.date = date;
        this.items = items;
        this.total = total;
        this.name = name;
        this.address = address;
        this.number = number;
    }

    public String getKey() {
        return key;
    }

    public String getDate() {
        return date;
    }

    public String getItems() {
        return items;
    }

    public double getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public boolean isAccept() {
        return accept;
    }

    public boolean isOnway() {
        return onway;
    }

    public boolean isDone() {
        return done;
    }
}
