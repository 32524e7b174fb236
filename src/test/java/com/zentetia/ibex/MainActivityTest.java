/*
 * Starts the app under Robolectric and checks its pager. It must open on the middle page, showing
 * today's month name and year. Each page step must move one month, across year ends. The adapter
 * must hand back a fragment only for pages the pager currently holds. The static startApp,
 * showPage and MIDDLE are also used by the other test classes to reach pages.
 */
package com.zentetia.ibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zentetia.ibex.calendar.CalendarFragment;
import com.zentetia.ibex.calendar.SmartFragmentStatePagerAdapter;
import com.zentetia.ibex.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is 600, the position the app opens on.
     */
    static final int MIDDLE = MainActivity.NUM_OF_PAGES / 2;

    /**
     * JUnit 4 builds a new instance for each test method, so every test starts its own activity.
     */
    private final ViewPager pager = startApp();
    private final SmartFragmentStatePagerAdapter adapter = (SmartFragmentStatePagerAdapter) pager.getAdapter();

    /** Starts the app as a launcher would and returns its pager. */
    static ViewPager startApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs pending main-thread work so the pager has built its first pages before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.pager);
    }

    /** Swipes the pager to a position and returns the page shown there. */
    static CalendarFragment showPage(ViewPager pager, int position) {
        // Passing false skips the scroll animation, so the move happens at once.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tests expect null here for positions the pager does not currently hold.
        return (CalendarFragment) ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    @Test
    public void opensOnTodaysMonth() {
        Calendar today = Calendar.getInstance();
        assertEquals(MIDDLE, pager.getCurrentItem());
        CalendarFragment page = (CalendarFragment) adapter.getRegisteredFragment(MIDDLE);
        assertEquals(DateUtils.getMonthName(today.get(Calendar.MONTH)), ((TextView) page.getView().findViewById(R.id.txtMonth)).getText().toString());
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), ((TextView) page.getView().findViewById(R.id.txtYear)).getText().toString());
    }

    @Test
    public void eachPageIsOneMonthOnAcrossYearEnds() {
        // Runs 25 months each way, so both directions cross at least two year ends. Calendar.add
        // carries over into the year, e.g. month 11 plus one becomes month 0 of the next year.
        for (int jump = -25; jump <= 25; jump++) {
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.MONTH, jump);
            CalendarFragment page = showPage(pager, MIDDLE + jump);
            assertEquals("jump " + jump, expected.get(Calendar.MONTH), page.mCurrentMonth);
            assertEquals("jump " + jump, expected.get(Calendar.YEAR), page.mCurrentYear);
        }
    }

    @Test
    public void registeredFragmentIsTheLivePageOnly() {
        assertSame(pager, adapter.getRegisteredFragment(MIDDLE).getView().getParent());
        // Position 0 is far from the shown page, so it has no fragment.
        assertNull(adapter.getRegisteredFragment(0));
        showPage(pager, MIDDLE + 5);
        // After a jump of 5, the old middle page is beyond ViewPager's default of one kept page on
        // each side, so it is no longer registered.
        assertNull(adapter.getRegisteredFragment(MIDDLE));
    }
}
