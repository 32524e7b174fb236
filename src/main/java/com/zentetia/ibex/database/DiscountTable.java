/*
 * Reads the discount table through EventTable and returns each row as a Discount.
 */
package com.zentetia.ibex.database;

public class DiscountTable extends EventTable<DiscountTable.Discount> {

    public static class Discount extends EventTable.Event {
    }

    public DiscountTable(DBOpenHelper helper){
        super(helper, DBOpenHelper.TABLE_DISCOUNT, Discount::new);
    }
}
