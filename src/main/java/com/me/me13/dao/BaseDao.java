/*
 * Opens the app's SQLite database at version 1. On first creation it makes the user table; on
 * upgrade it drops that table and creates it again.
 */
package com.me.me13.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's local SQLite database (users seen in conversations).
public class BaseDao extends SQLiteOpenHelper {
    static final String DB_NAME = "me13.db";
    static final String T_USER = "user";

    public BaseDao(Context context) {
        // Uses the application context when there is one, so the helper does not hold on to an
        // activity.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, 1);
    }

    // creates / opens the database
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is the primary key, so each user has at most one row. The user itself is stored
        // as JSON text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + T_USER + " (user_id INTEGER PRIMARY KEY, json TEXT NOT NULL, updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops all stored users; only the table is created again.
        db.execSQL("DROP TABLE IF EXISTS " + T_USER);
        onCreate(db);
    }
}
