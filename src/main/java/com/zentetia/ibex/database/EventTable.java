/*
 * Maps the rows of one DBOpenHelper table to objects of a chosen Event subclass. The constructor
 * fixes the table name and a factory for new objects, and open() stores a readable database.
 * getAllByYearAndMonth then queries that stored database, so open() must run before any query.
 */
package com.zentetia.ibex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Reads the dated events of one table of DBOpenHelper.
 */
public class EventTable<T extends EventTable.Event> {

    public static class Event {
        public int date;
        public int month;
        public int year;
        public String event;
    }

    private final DBOpenHelper mHelper;
    private final String mTable;
    private final Supplier<T> mNewEvent;
    private SQLiteDatabase mDatabase;

    EventTable(DBOpenHelper helper, String table, Supplier<T> newEvent){
        mHelper = helper;
        mTable = table;
        mNewEvent = newEvent;
    }

    public void open(){
        mDatabase = mHelper.getReadableDatabase();
    }

    /**
     * The events of one month (0-11, as java.util.Calendar.MONTH) of one year, by day.
     */
    public List<T> getAllByYearAndMonth(int year, int month){
        List<T> events = new ArrayList<>();
        // The columns are listed in this order so that cursor indexes 0-3 below match them. Year
        // and month are bound as arguments, so a row must match both. Ordering by date lists the
        // days from the start of the month. Try-with-resources closes the cursor even when a read
        // throws.
        try (Cursor cursor = mDatabase.query(mTable, new String[] {"date", "month", "year", "event"},
                "year = ? AND month = ?", new String[] {String.valueOf(year), String.valueOf(month)},
                null, null, "date")){
            while (cursor.moveToNext()){
                T event = mNewEvent.get();
                event.date = cursor.getInt(0);
                event.month = cursor.getInt(1);
                event.year = cursor.getInt(2);
                event.event = cursor.getString(3);
                events.add(event);
            }
        }
        return events;
    }
}
