/*
 * Room queries for the cart table: read every row, insert rows, delete one row or all rows, and
 * set one row's amount by uid.
 */
package com.zenreria.codecompiler.homedeliveryapp.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ItemDao {

    @Query("SELECT * FROM Item")
    List<Item> getAll();

    @Insert
    void insertAll(Item... items);

    @Query("DELETE FROM Item WHERE uid = :uid")
    void remove(int uid);

    @Query("UPDATE Item SET amount = :amount WHERE uid = :uid")
    void update(String amount, int uid);

    @Query("DELETE FROM Item")
    void removeAll();
}
