/*
 * Caches users as JSON rows keyed by user id, through one shared instance. getUser reads a row and
 * parses it. A system id with no row gets a new user with only the id and the system name.
 * saveOrUpdateUser replaces any row with the same id, and clear empties the table.
 */
package com.me.me13.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.me.me13.enums.SystemUid;
import com.me.me13.model.UserModel;
import com.me.me13.util.JsonUtil;

// Users seen in conversations, stored as JSON by user id.
public class UserDao extends BaseDao {
    private static UserDao instance;

    private UserDao(Context context) {
        super(context);
    }

    /**
     * The first call creates the shared instance and fixes its context; later contexts are
     * ignored.
     */
    public static synchronized UserDao getInstance(Context context) {
        if (instance == null) instance = new UserDao(context);
        return instance;
    }

    // the stored user; a system account not stored yet gets its fixed name
    public UserModel getUser(long userId) {
        UserModel user = null;
        // The id is passed as a bound argument instead of being put into the SQL.
        Cursor c = getReadableDatabase().rawQuery("SELECT json FROM " + T_USER + " WHERE user_id = ?",
                new String[]{String.valueOf(userId)});
        try {
            // The primary key allows at most one row. A parsed null or no row both go on to the
            // system check.
            if (c.moveToFirst()) user = JsonUtil.Json2T(c.getString(0), UserModel.class);
        } finally {
            c.close();
        }
        // A stored row comes before the system name; the fallback user is not saved.
        SystemUid system = SystemUid.getSystem(userId);
        if (user == null && system != null) {
            user = new UserModel();
            user.setUserId(userId);
            user.setNick(system.getName());
        }
        return user;
    }

    public synchronized void saveOrUpdateUser(UserModel user) {
        // Ignores null.
        if (user == null) return;
        ContentValues v = new ContentValues();
        v.put("user_id", user.getUserId());
        v.put("json", JsonUtil.Object2Json(user));
        // The updated column holds the write time in milliseconds.
        v.put("updated", System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites an existing row with the same user_id, so saving twice keeps
        // one row.
        getWritableDatabase().insertWithOnConflict(T_USER, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void clear() {
        getWritableDatabase().delete(T_USER, null, null);
    }
}
