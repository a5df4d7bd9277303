/*
 * Declares the Room database with Item as its only table; Room generates the itemDao
 * implementation.
 */
package com.zenreria.codecompiler.homedeliveryapp.RoomDatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Item.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ItemDao itemDao();
}
