package com.zentetia.ibex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: a holiday and a discount table, each row a day of month, a month (0-11,
 * as java.util.Calendar.MONTH), a year and an event name.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_HOLIDAY = "holiday";
    public static final String TABLE_DISCOUNT = "discount";

    private static DBOpenHelper sInstance;

    private DBOpenHelper(Context context){
        super(context, "ibex.db", null, 1);
    }

    public static synchronized DBOpenHelper getInstance(Context context){
        if (sInstance == null){
            sInstance = new DBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        for (String table : new String[] {TABLE_HOLIDAY, TABLE_DISCOUNT}){
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "date INTEGER NOT NULL, month INTEGER NOT NULL, year INTEGER NOT NULL, event TEXT NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }
}
