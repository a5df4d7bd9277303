/*
 * Holds one profile as stored in the database: name, uid, mobile number, address and a type code.
 * The empty constructor lets the database client rebuild a profile from a snapshot, and the full
 * constructor builds one to save.
 */
package com.zenreria.codecompiler.homedeliveryapp.ModelClass;

/**
 * A profile under USER/<uid>; type 1 is a customer, type 2 the admin.
 */
public class USER {
    String userName, uID, number, address;
    int type;

    public USER() {
    }

    public USER(String userName, String uID, String number, String address, int type) {
        this.userName = userName;
        this.uID = uID;
        this.number = number;
        this.address = address;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public String getuID() {
        return uID;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }
}
