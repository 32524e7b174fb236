/*
 * Checks end to end that rows written straight into the database appear on the month pages.
 * Holidays of the shown month go in a text list with red dates. Discounts go in a bottom-sheet
 * list with a visible mark and a bold date. Rows from other months stay off the page. Each test
 * inserts its rows before starting the app, and an @After hook empties both tables. Helpers locate
 * a day's cell from the page's month and year, and they replay typeface spans to learn which
 * typeface a character is drawn in.
 */
package com.zentetia.ibex;

import static com.zentetia.ibex.CalendarGridTest.cell;
import static com.zentetia.ibex.MainActivityTest.MIDDLE;
import static com.zentetia.ibex.MainActivityTest.showPage;
import static com.zentetia.ibex.MainActivityTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zentetia.ibex.calendar.CalendarFragment;
import com.zentetia.ibex.database.DBOpenHelper;
import com.zentetia.ibex.database.HolidayTable;
import com.zentetia.ibex.ui.CustomTypeFaceSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolidaysAndDiscountsTest {

    private final Calendar today = Calendar.getInstance();
    /**
     * GregorianCalendar carries month 12 into the next year, so when today is in December this is
     * January 1st of the following year.
     */
    private final Calendar nextMonth = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
    /**
     * This is one past the last day of today's month, e.g. 31 for a 30-day month, which date()
     * turns into the cell of next month's 1st.
     */
    private final int nextMonthsFirst = today.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
    /**
     * DBOpenHelper's constructor is private, so this is the same cached helper that any other
     * caller of getInstance receives.
     */
    private final DBOpenHelper helper = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    /**
     * The assertions compare against this with assertSame, so they test identity rather than
     * equality.
     */
    private final Typeface bold = ResourcesCompat.getFont(RuntimeEnvironment.getApplication(), R.font.century_gothic_bold);

    /** The app keeps one database for the whole run: leave it empty for the other tests. */
    @After
    public void emptyTables() {
        helper.getWritableDatabase().delete(DBOpenHelper.TABLE_HOLIDAY, null, null);
        helper.getWritableDatabase().delete(DBOpenHelper.TABLE_DISCOUNT, null, null);
    }

    /**
     * The day is given separately, while month (0-11) and year are read from the Calendar to match
     * the table's columns.
     */
    private void insert(String table, int date, Calendar month, String event) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month", month.get(Calendar.MONTH));
        values.put("year", month.get(Calendar.YEAR));
        values.put("event", event);
        helper.getWritableDatabase().insert(table, null, values);
    }

    /** The date text of a day of the page's month; day 1 + its length is the next month's 1st. */
    private static TextView date(CalendarFragment page, int day) {
        // Gives the zero-based cell among the date rows: DAY_OF_WEEK of the 1st minus 1 is its
        // column, and day - 1 is added to that. For example, a 1st on a Tuesday (3) puts day 5 at
        // 3 - 2 + 5 = 6, which is row 1, column 6.
        int index = new GregorianCalendar(page.mCurrentYear, page.mCurrentMonth, 1).get(Calendar.DAY_OF_WEEK) - 2 + day;
        return cell(page, index / 7 + 1, index % 7);
    }

    private static int mark(CalendarFragment page, int day) {
        // The discount mark sits in the date text's parent view, beside the text.
        return ((View) date(page, day).getParent()).findViewById(R.id.imgDiscount).getVisibility();
    }

    private static String text(CalendarFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The typeface a character is drawn in: its typeface spans applied in order, the last one winning. */
    private static Typeface typefaceAt(Spanned text, int at) {
        // A fresh paint starts with no typeface of its own, so only the spans covering the
        // character decide the result.
        TextPaint paint = new TextPaint();
        for (CustomTypeFaceSpan span : text.getSpans(at, at + 1, CustomTypeFaceSpan.class)) {
            span.updateDrawState(paint);
        }
        return paint.getTypeface();
    }

    @Test
    public void holidaysOfTheShownMonthAreListedAndRed() {
        insert(DBOpenHelper.TABLE_HOLIDAY, 25, today, "Winter feast");
        insert(DBOpenHelper.TABLE_HOLIDAY, 5, today, "Founders day");
        insert(DBOpenHelper.TABLE_HOLIDAY, 1, nextMonth, "Next month");
        ViewPager pager = startApp();
        CalendarFragment page = showPage(pager, MIDDLE);

        // Rows come back ordered by day, so 05 is listed before 25 even though 25 was inserted
        // first. Days are zero-padded to two digits, and the next month's row is left out.
        assertEquals("05\t\tFounders day\n25\t\tWinter feast\n", text(page, R.id.textHoliday));
        Spanned list = (Spanned) ((TextView) page.getView().findViewById(R.id.textHoliday)).getText();
        // Character 0 is the first digit of the day. Character 4 is the first letter of the name,
        // after two digits and two tabs. So only the day is bold, and the name is white.
        assertSame(bold, typefaceAt(list, 0));
        assertNotSame(bold, typefaceAt(list, 4));
        assertEquals(ContextCompat.getColor(page.getContext(), R.color.white),
                list.getSpans(4, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("", text(page, R.id.txtDiscount));
        int red = ContextCompat.getColor(page.getContext(), R.color.dark_red);
        assertEquals(red, date(page, 5).getCurrentTextColor());
        assertEquals(red, date(page, 25).getCurrentTextColor());
        // The next month's 1st shows here as padding and stays grey, even though a holiday falls
        // on it.
        assertEquals(ContextCompat.getColor(page.getContext(), R.color.dark_grey), date(page, nextMonthsFirst).getCurrentTextColor());

        // One page on is the next month, which is where that third row belongs.
        CalendarFragment next = showPage(pager, MIDDLE + 1);
        assertEquals("01\t\tNext month\n", text(next, R.id.textHoliday));
        assertEquals(red, date(next, 1).getCurrentTextColor());
    }

    @Test
    public void discountsOfTheShownMonthAreListedInTheSheetAndMarked() {
        insert(DBOpenHelper.TABLE_DISCOUNT, 12, today, "Winter sale");
        insert(DBOpenHelper.TABLE_DISCOUNT, 1, nextMonth, "Next sale");
        ViewPager pager = startApp();
        CalendarFragment page = showPage(pager, MIDDLE);

        assertEquals("12\t\tWinter sale\n", text(page, R.id.txtDiscount));
        assertEquals("", text(page, R.id.textHoliday));
        // Only the discount day gets the mark and the bold typeface. The next month's 1st, seen
        // here as padding, stays unmarked, but it is marked on its own page.
        assertEquals(View.VISIBLE, mark(page, 12));
        assertSame(bold, date(page, 12).getTypeface());
        assertEquals(View.INVISIBLE, mark(page, 13));
        assertNotSame(bold, date(page, 13).getTypeface());
        assertEquals(View.INVISIBLE, mark(page, nextMonthsFirst));
        assertEquals(View.VISIBLE, mark(showPage(pager, MIDDLE + 1), 1));
    }

    @Test
    public void discountButtonExpandsAndCollapsesTheSheet() {
        View page = showPage(startApp(), MIDDLE).getView();
        BottomSheetBehavior sheet = BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        page.findViewById(R.id.btnDiscount).performClick();
        // Runs queued main-thread work so the click's effect is finished before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        page.findViewById(R.id.btnDiscount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void getAllByYearAndMonthKeepsOnlyThatMonthOfThatYear() {
        // The three rows share a day and differ only in year or only in month, so each WHERE
        // condition has a row it must exclude.
        insert(DBOpenHelper.TABLE_HOLIDAY, 3, new GregorianCalendar(2030, 4, 1), "Wanted");
        insert(DBOpenHelper.TABLE_HOLIDAY, 3, new GregorianCalendar(2031, 4, 1), "Other year");
        insert(DBOpenHelper.TABLE_HOLIDAY, 3, new GregorianCalendar(2030, 5, 1), "Other month");
        HolidayTable table = new HolidayTable(helper);
        // This must come before the query, which uses the database that open() stores.
        table.open();
        List<HolidayTable.Holiday> holidays = table.getAllByYearAndMonth(2030, 4);
        assertEquals(1, holidays.size());
        assertEquals("Wanted", holidays.get(0).event);
    }
}
