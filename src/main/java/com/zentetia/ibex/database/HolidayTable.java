/*
 * Reads the holiday table through EventTable and returns each row as a Holiday.
 */
package com.zentetia.ibex.database;

public class HolidayTable extends EventTable<HolidayTable.Holiday> {

    public static class Holiday extends EventTable.Event {
    }

    public HolidayTable(DBOpenHelper helper){
        super(helper, DBOpenHelper.TABLE_HOLIDAY, Holiday::new);
    }
}
