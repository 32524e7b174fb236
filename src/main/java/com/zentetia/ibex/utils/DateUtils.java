package com.zentetia.ibex.utils;

import com.zentetia.ibex.calendar.ElementDate;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Names of months and days, and the date of each cell of a month grid.
 */
public class DateUtils {

    /**
     * month is 0-11, as java.util.Calendar.MONTH.
     */
    public static String getMonthName(int month){
        return DateFormatSymbols.getInstance().getMonths()[month];
    }

    /**
     * day is 1-7 with 1 = Sunday, as java.util.Calendar.DAY_OF_WEEK.
     */
    public static String getDayName(int day){
        return DateFormatSymbols.getInstance().getShortWeekdays()[day];
    }

    /**
     * Gives the date of grid cell index (1..42, seven a row from Sunday) of a month whose 1st falls on weekDay
     * (0 = Sunday). Cells before the 1st and after the last day belong to the neighbouring months.
     */
    public static ElementDate getElementDate(int month, int year, int weekDay, int index, int daysInMonth, int daysInPrevMonth){
        ElementDate elementDate = new ElementDate();
        elementDate.dayOfWeek = (index - 1) % 7 + 1;
        elementDate.month = month;
        elementDate.year = year;
        int day = index - weekDay;
        if (day < 1){
            elementDate.status = ElementDate.STATUS.PREVIOUS;
            elementDate.dayOfMonth = daysInPrevMonth + day;
            elementDate.month = month == Calendar.JANUARY ? Calendar.DECEMBER : month - 1;
            elementDate.year = month == Calendar.JANUARY ? year - 1 : year;
        } else if (day > daysInMonth){
            elementDate.status = ElementDate.STATUS.NEXT;
            elementDate.dayOfMonth = day - daysInMonth;
            elementDate.month = month == Calendar.DECEMBER ? Calendar.JANUARY : month + 1;
            elementDate.year = month == Calendar.DECEMBER ? year + 1 : year;
        } else {
            elementDate.status = ElementDate.STATUS.CURRENT;
            elementDate.dayOfMonth = day;
        }
        return elementDate;
    }
}
