/*
 * Mutable holder for one calendar cell's date, its status within the shown month and its holiday
 * or discount marks; date fields start at -1 until set.
 */
package com.zentetia.ibex.calendar;

public class ElementDate {
    public enum STATUS {CURRENT, NEXT, PREVIOUS}
    public enum DAYSTATUS {HOLIDAY, HISTORY, NORMAL}
    public String dayEventName;
    public STATUS status;
    public int index;
    public boolean isToday;
    public long notificationID = -1;

    public int color = -1;
    // Date
    public int month = -1;
    public int prevMonth= -1;
    public int nextMonth = -1;
    public int year = -1;
    public int dayOfMonth = -1;
    public int dayOfWeek = -1;
    /**
     * Stays NORMAL unless a holiday matches the cell.
     */
    public DAYSTATUS daystatus = DAYSTATUS.NORMAL;

    public int h_date = -1;
    public int h_month = -1;
    public int h_year = -1;



    // Discount
    public boolean discount = false;
    public String discountName = "";


}
