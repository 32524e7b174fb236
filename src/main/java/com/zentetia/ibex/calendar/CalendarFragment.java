/*
 * Shows one month of a paged calendar, with its day grid, holiday list and discount list. The page
 * position, measured against the middle page, picks a month offset from today's month. onCreate
 * reads the arguments and loads that month's holidays and discounts from the database tables
 * before onCreateView builds the views, so the month fields and lists are ready when the grid is
 * drawn. populateCalendar sets the day counts, first weekday and cell counter that createRow then
 * reads for every cell. A button toggles the bottom sheet that holds the discount list.
 */
package com.zentetia.ibex.calendar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentetia.ibex.R;
import com.zentetia.ibex.database.DBOpenHelper;
import com.zentetia.ibex.database.DiscountTable;
import com.zentetia.ibex.database.HolidayTable;
import com.zentetia.ibex.ui.CustomTypeFaceSpan;
import com.zentetia.ibex.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarFragment extends Fragment{

    private LinearLayout mBottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;
    public int mCurrentMonth;
    public int mCurrentYear;
    private int position;
    private int numOfPages;
    /**
     * Indexed by the zero-based Calendar month constant; February holds 28 here and
     * populateCalendar adds the leap day.
     */
    public final int[] daysOfMonth = new int[] {31,28,31,30,31,30,31,31,30,31,30,31};

    private Button mBtnDiscount;
    private TextView mTxtDiscount;
    /**
     * Running 1-based count of date cells across all rows of the grid, so the six date rows cover
     * cells 1 to 42; populateCalendar resets it before any row is built.
     */
    private int mIndex = 0;
    private int mDaysInPrevMonth;
    private int mDaysInMonth;
    /**
     * Count of blank-weekday cells before day 1, with a Sunday start giving 0.
     */
    private int mWeekDay;

    private ArrayList<HolidayTable.Holiday> mHolidays = new ArrayList<>();
    private ArrayList<DiscountTable.Discount> mDiscounts = new ArrayList<>();

    private HolidayTable mHolidayTable;
    private DiscountTable mDiscountTable;

    private Typeface mCenturyGothic;
    private Typeface mCenturyGothicBold;
    private Typeface mHumans;

    /**
     * Pads a day number to at least two integer digits, so 5 prints as 05 and 12 as 12.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#00.###");

    /**
     * Page position and page count go into the arguments bundle, which the framework restores when
     * it recreates the fragment.
     */
    public static CalendarFragment newInstance(int position, int numOfPages) {
        CalendarFragment f = new CalendarFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("num_of_pages", numOfPages);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);
        Bundle bundle = getArguments();
        // numOfPages must be read before initData runs, because the month offset is measured from
        // numOfPages / 2.
        position = bundle.getInt("position");
        numOfPages = bundle.getInt("num_of_pages");

        mCenturyGothic = ResourcesCompat.getFont(getActivity(), R.font.century_gothic);
        mHumans = ResourcesCompat.getFont(getActivity(), R.font.hum521lt);
        mCenturyGothicBold = ResourcesCompat.getFont(getActivity(), R.font.century_gothic_bold);
        // Loads data here rather than in onCreateView, so holidays and discounts are already in
        // the lists when the grid and text views are filled.
        initData(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.layout_table, container, false);

        TableLayout tableLayout = view.findViewById(R.id.tableLayout);
        TextView txtMonth = view.findViewById(R.id.txtMonth);
        TextView txtYear = view.findViewById(R.id.txtYear);

        mBottomSheet = view.findViewById(R.id.bottom_sheet);
        // The behavior is needed later by the discount button to read and switch the sheet's
        // state.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mBtnDiscount = mBottomSheet.findViewById(R.id.btnDiscount);
        mTxtDiscount = mBottomSheet.findViewById(R.id.txtDiscount);

        mBtnDiscount.setTypeface(mCenturyGothicBold);
        txtMonth.setTypeface(mHumans);
        txtYear.setTypeface(mHumans);

        TextView txtHoliday = view.findViewById(R.id.textHoliday);
        txtHoliday.setTypeface(mHumans);

        txtMonth.setText(DateUtils.getMonthName(mCurrentMonth));
        txtYear.setText(String.valueOf(mCurrentYear));
        // Must run before the lists below, though both only read mHolidays and mDiscounts; the
        // grid also needs mCurrentMonth and mCurrentYear from initData.
        populateCalendar(tableLayout, mCurrentMonth, mCurrentYear);

        // Each holiday becomes one line of bold padded day, two tabs, then the event name in
        // white, appended in list order.
        for (HolidayTable.Holiday holiday : mHolidays){
            SpannableString dateSpan = new SpannableString(mDecimalFormat.format(holiday.date));
            dateSpan.setSpan(new CustomTypeFaceSpan("", mCenturyGothicBold), 0, dateSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            SpannableString eventSpan = new SpannableString(holiday.event);
            eventSpan.setSpan(new CustomTypeFaceSpan("", mHumans), 0, eventSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            eventSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white)), 0, eventSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtHoliday.append(dateSpan);
            txtHoliday.append("\t\t");
            txtHoliday.append(eventSpan);
            txtHoliday.append("\n");
        }

        for (DiscountTable.Discount discount : mDiscounts){
            SpannableString dateSpan = new SpannableString(mDecimalFormat.format(discount.date));
            dateSpan.setSpan(new CustomTypeFaceSpan("", mCenturyGothicBold), 0, dateSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            SpannableString eventSpan = new SpannableString(discount.event);
            eventSpan.setSpan(new CustomTypeFaceSpan("", mHumans), 0, eventSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            eventSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white)), 0, eventSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTxtDiscount.append(dateSpan);
            mTxtDiscount.append("\t\t");
            mTxtDiscount.append(eventSpan);
            mTxtDiscount.append("\n");
        }

        // Wired last, once mBtnDiscount and mBottomSheetBehavior have been set above.
        initEvent();

        return view;
    }

    private void initData(int fragPosition){
        final Calendar calendar = Calendar.getInstance();
        this.mCurrentMonth = calendar.get(Calendar.MONTH);
        this.mCurrentYear = calendar.get(Calendar.YEAR);

        // The middle page shows today's month; each page to the right adds one month and each page
        // to the left subtracts one.
        if (fragPosition > (numOfPages / 2)){
            int jump = (fragPosition - (numOfPages / 2));
            if (jump % 12 == 0){
                mCurrentYear = mCurrentYear + (jump / 12);
            } else {
                // Example: 100 pages, position 65 gives jump 15, so 1 year and 3 months; from
                // October (9) the month becomes 12, which wraps to January (0) with one more year,
                // giving two years ahead.
                int num_of_yr = (jump / 12);
                int num_of_mon = (jump % 12);
                this.mCurrentMonth = this.mCurrentMonth + num_of_mon;
                this.mCurrentYear = this.mCurrentYear + num_of_yr;
                if (this.mCurrentMonth >= 12){
                    this.mCurrentMonth = this.mCurrentMonth - 12;
                    this.mCurrentYear = this.mCurrentYear + 1;
                }
            }
        } else if (fragPosition < (numOfPages / 2)){
            int jump = ((numOfPages / 2) - fragPosition);
            if (jump % 12 == 0){
                mCurrentYear = mCurrentYear - (jump / 12);
            } else {
                int num_of_yr = (jump / 12);
                int num_of_mon = (jump % 12);
                this.mCurrentMonth = this.mCurrentMonth - num_of_mon;
                this.mCurrentYear = this.mCurrentYear - num_of_yr;
                // Example: jump 5 from March (2) gives -3, which wraps to October (9) of the
                // previous year.
                if (this.mCurrentMonth < 0){
                    this.mCurrentMonth = this.mCurrentMonth + 12;
                    this.mCurrentYear = this.mCurrentYear - 1;
                }
            }
        }

        // Both tables are filtered by the month and year just computed, so the offset must be
        // settled first.
        mHolidayTable = new HolidayTable(DBOpenHelper.getInstance(getContext()));
        mHolidayTable.open();
        mHolidays.clear();
        mHolidays.addAll(mHolidayTable.getAllByYearAndMonth(mCurrentYear, mCurrentMonth));

        mDiscountTable = new DiscountTable(DBOpenHelper.getInstance(getContext()));
        mDiscountTable.open();
        mDiscounts.clear();
        mDiscounts.addAll(mDiscountTable.getAllByYearAndMonth(mCurrentYear, mCurrentMonth));
    }


    private void populateCalendar(TableLayout tableLayout, int month, int year){
        tableLayout.removeAllViews();
        mIndex = 0;
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, 1);
        // In a leap year February gets its extra day, and in March the previous month's count is
        // raised instead, since that previous month is February.
        mDaysInMonth = daysOfMonth[month];
        if (month == Calendar.JANUARY){
            mDaysInPrevMonth = daysOfMonth[Calendar.DECEMBER];
        } else {
            mDaysInPrevMonth = daysOfMonth[month - 1];
        }
        if (gregorianCalendar.isLeapYear(gregorianCalendar.get(Calendar.YEAR))){
            if (month == Calendar.FEBRUARY){
                mDaysInMonth = mDaysInMonth + 1;
            } else if (month == Calendar.MARCH){
                mDaysInPrevMonth = mDaysInPrevMonth + 1;
            }
        }

        // DAY_OF_WEEK runs from 1 for Sunday, so a month starting on Wednesday (4) gives 3 leading
        // cells.
        mWeekDay = (gregorianCalendar.get(Calendar.DAY_OF_WEEK)) - 1;

        // Row 0 holds the weekday names and rows 1 to 6 hold 42 date cells, enough for any month
        // plus days from the months around it.
        for (int i = 0; i < 7; i++){
            TableRow tableRow = createRow(i);
            tableLayout.addView(tableRow);
        }
    }


    private TableRow createRow(int rowId){
        TableRow tableRow = new TableRow(getContext());
        tableRow.setGravity(Gravity.CENTER);
        ElementDate elementDate;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getContext());
        View view;

        for (int i = 0; i < 7; i++){
            // Each of the seven cells is inflated fresh with no parent; the row adopts it at the
            // end of the loop.
            view = layoutInflaterAndroid.inflate(R.layout.item_date_box2, null, false);
            TextView txtDate = view.findViewById(R.id.textDate);
            ImageView imgDiscount = view.findViewById(R.id.imgDiscount);

            txtDate.setTextColor(ContextCompat.getColor(getContext(), R.color.cal_white));

            if (rowId == 0){
                // Header row: cell i gets the name for day i + 1 and does not advance mIndex.
                txtDate.setText(DateUtils.getDayName(i + 1));
                txtDate.setTypeface(mHumans);
                tableRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cal_grey));
            } else {
                mIndex++;
                txtDate.setTypeface(mCenturyGothic);
                tableRow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_black));

                // The cell number, together with the leading count and both day totals, decides
                // which day, month and status this cell gets.
                elementDate = DateUtils.getElementDate(mCurrentMonth, mCurrentYear, mWeekDay, mIndex, mDaysInMonth, mDaysInPrevMonth);
                txtDate.setText(String.valueOf(elementDate.dayOfMonth));

                // Only cells of the shown month can match; if several discounts match, the last
                // one's name is kept.
                for (DiscountTable.Discount discount : mDiscounts){
                    if (discount.date == elementDate.dayOfMonth
                            && discount.month == elementDate.month
                            && discount.year == elementDate.year
                            && ElementDate.STATUS.CURRENT.equals(elementDate.status)){
                        elementDate.discount = true;
                        elementDate.dayEventName = discount.event;
                    }
                }

                // This loop runs after the discount one, so a holiday name replaces a discount
                // name on the same day.
                for (HolidayTable.Holiday holiday : mHolidays){
                    if (holiday.date == elementDate.dayOfMonth
                            && holiday.month == elementDate.month
                            && holiday.year == elementDate.year
                            && ElementDate.STATUS.CURRENT.equals(elementDate.status)){
                        elementDate.daystatus = ElementDate.DAYSTATUS.HOLIDAY;
                        elementDate.dayEventName = holiday.event;
                    }
                }

                // Days from the previous or next month are grey whatever else they are; otherwise
                // Sundays and holidays are red and other days white.
                if (elementDate.status.equals(ElementDate.STATUS.PREVIOUS) || elementDate.status.equals(ElementDate.STATUS.NEXT)){
                    txtDate.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                } else if (elementDate.dayOfWeek == Calendar.SUNDAY || ElementDate.DAYSTATUS.HOLIDAY.equals(elementDate.daystatus)){
                    txtDate.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_red));
                } else {
                    txtDate.setTextColor(ContextCompat.getColor(getContext(), R.color.cal_white));
                }

                // The discount icon and bold type are added on top of the colour chosen above.
                if (elementDate.discount){
                    imgDiscount.setVisibility(View.VISIBLE);
                    txtDate.setTypeface(mCenturyGothicBold);
                }
            }
            tableRow.addView(view);
        }
        return tableRow;
    }

    private void initEvent(){
        mBtnDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than collapsed, including expanded or dragging, makes the click
                // collapse the sheet.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }
}
