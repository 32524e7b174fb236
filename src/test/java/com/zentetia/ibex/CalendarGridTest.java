/*
 * Checks under Robolectric that each month page draws a 7-row table. Row 0 holds short day names
 * from Sunday to Saturday, and rows 1-6 hold six weeks of dates starting on the Sunday on or
 * before the 1st. Days from other months must be dark grey, the month's Sundays dark red and its
 * other days white. It covers today's month plus fixed months that touch both year ends and a leap
 * February.
 */
package com.zentetia.ibex;

import static com.zentetia.ibex.MainActivityTest.MIDDLE;
import static com.zentetia.ibex.MainActivityTest.showPage;
import static com.zentetia.ibex.MainActivityTest.startApp;
import static org.junit.Assert.assertEquals;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentetia.ibex.calendar.CalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarGridTest {

    /** The text of a cell of the page's table: row 0 is the day names, rows 1-6 the dates. */
    static TextView cell(CalendarFragment page, int row, int column) {
        TableLayout table = page.getView().findViewById(R.id.tableLayout);
        return ((TableRow) table.getChildAt(row)).getChildAt(column).findViewById(R.id.textDate);
    }

    @Test
    public void pagesShowSixWeeksFromSundayWithPaddingGreyAndSundaysRed() {
        ViewPager pager = startApp();
        Calendar today = Calendar.getInstance();
        // Counts months from year 0, so subtracting two such values gives a page offset from
        // MIDDLE. For example, {2025, 0} gives 24300 and {2024, 1} gives 24289, so those pages are
        // 11 apart.
        int thisMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        // Today's month, a January, a December, a leap February and the March after it.
        int[][] months = {{today.get(Calendar.YEAR), today.get(Calendar.MONTH)}, {2025, 0}, {2025, 11}, {2024, 1}, {2024, 2}};
        for (int[] yearMonth : months) {
            CalendarFragment page = showPage(pager, MIDDLE + yearMonth[0] * 12 + yearMonth[1] - thisMonth);
            TableLayout table = page.getView().findViewById(R.id.tableLayout);
            assertEquals(7, table.getChildCount());
            assertEquals("Sun", cell(page, 0, 0).getText().toString());
            assertEquals("Sat", cell(page, 0, 6).getText().toString());

            Calendar day = new GregorianCalendar(yearMonth[0], yearMonth[1], 1);
            // Steps back to the Sunday that starts the grid. DAY_OF_WEEK is 1 for Sunday, so a 1st
            // on a Wednesday (4) moves back 3 days, and a 1st on a Sunday stays put.
            day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
            for (int i = 0; i < 42; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                TextView date = cell(page, i / 7 + 1, i % 7);
                String where = yearMonth[0] + "/" + yearMonth[1] + " cell " + i;
                assertEquals(where, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), date.getText().toString());
                // The other-month test comes first, so a Sunday from a neighbouring month is
                // expected grey, not red.
                int colour = day.get(Calendar.MONTH) != yearMonth[1] ? R.color.dark_grey
                        : day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? R.color.dark_red : R.color.cal_white;
                assertEquals(where, ContextCompat.getColor(page.getContext(), colour), date.getCurrentTextColor());
            }
        }
    }
}
