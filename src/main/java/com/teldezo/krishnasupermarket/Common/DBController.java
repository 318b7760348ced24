package com.teldezo.krishnasupermarket.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: the chosen currency (left symbol, right symbol and code) and the
 * logged-in user. The screens that pick a currency or log in write the rows.
 */
public class DBController extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "supermarket.db";
    private static final int DATABASE_VERSION = 1;

    public DBController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE currency (cur_left TEXT, cur_right TEXT, cur_code TEXT)");
        db.execSQL("CREATE TABLE login (customer_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String get_cur_Left() {
        return getCurrency("cur_left");
    }

    public String get_cur_Right() {
        return getCurrency("cur_right");
    }

    public String getCurCode() {
        return getCurrency("cur_code");
    }

    // The stored currency's column, or "" when no currency is stored. Each read closes the
    // database again, as the screens keep a DBController for their whole life.
    private String getCurrency(String column) {
        Cursor cursor = getReadableDatabase().query("currency", new String[]{column}, null, null, null, null, null, "1");
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
            close();
        }
    }

    public int getLoginCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM login", null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
            close();
        }
    }
}
