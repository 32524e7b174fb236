/*
 * Builds the calendar screen as a ViewPager with NUM_OF_PAGES positions. The adapter turns each
 * position into a CalendarFragment, passing it the position and the total count. The pager is then
 * moved to the middle position.
 */
package com.zentetia.ibex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.zentetia.ibex.calendar.CalendarFragment;
import com.zentetia.ibex.calendar.SmartFragmentStatePagerAdapter;

/**
 * Starts the app: a pager of month pages, opened on its middle page, today's month.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Positions run from 0 to 1199, so the middle, 1200 / 2 = 600, has 600 pages before it and 599
     * after it.
     */
    public static final int NUM_OF_PAGES = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
        // This must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter or no pages.
        viewPager.setCurrentItem(NUM_OF_PAGES / 2);
    }

    private static class CalendarPagerAdapter extends SmartFragmentStatePagerAdapter {

        CalendarPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, and the page's month is worked out from where the
            // position sits among NUM_OF_PAGES.
            return CalendarFragment.newInstance(position, NUM_OF_PAGES);
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
