/*
 * Shows a seven-day strip ending on a chosen day, lets the user page back and forward one week at
 * a time and pick a day, and reports both the visible range and the picked day to a
 * DatePickListener. notifyCalendarChanged is the single refresh path. It rebuilds calendarArray
 * from today and previousDays, then updates the next arrow, the range label, and each slot's
 * colors and weekday names. Tapping a slot sets selectedCalendar and refreshes; paging shifts
 * previousDays by seven and then selects the last slot. The slot views are reached by name through
 * reflection, so their field names and public visibility must match the index pattern.
 */
package com.evnovio.rocago.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.R;

import java.util.Calendar;

public class DatePickerFragment extends Fragment {
    @BindView(R.id.tvDateBucket)
    TextView tvDateBucket;

    @BindView(R.id.lnDay0)
    public LinearLayout lnDay0;
    @BindView(R.id.tvDayEn0)
    public TextView tvDayEn0;
    @BindView(R.id.tvDayZh0)
    public TextView tvDayZh0;

    @BindView(R.id.lnDay1)
    public LinearLayout lnDay1;
    @BindView(R.id.tvDayEn1)
    public TextView tvDayEn1;
    @BindView(R.id.tvDayZh1)
    public TextView tvDayZh1;

    @BindView(R.id.lnDay2)
    public LinearLayout lnDay2;
    @BindView(R.id.tvDayEn2)
    public TextView tvDayEn2;
    @BindView(R.id.tvDayZh2)
    public TextView tvDayZh2;

    @BindView(R.id.lnDay3)
    public LinearLayout lnDay3;
    @BindView(R.id.tvDayEn3)
    public TextView tvDayEn3;
    @BindView(R.id.tvDayZh3)
    public TextView tvDayZh3;

    @BindView(R.id.lnDay4)
    public LinearLayout lnDay4;
    @BindView(R.id.tvDayEn4)
    public TextView tvDayEn4;
    @BindView(R.id.tvDayZh4)
    public TextView tvDayZh4;

    @BindView(R.id.lnDay5)
    public LinearLayout lnDay5;
    @BindView(R.id.tvDayEn5)
    public TextView tvDayEn5;
    @BindView(R.id.tvDayZh5)
    public TextView tvDayZh5;

    @BindView(R.id.lnDay6)
    public LinearLayout lnDay6;
    @BindView(R.id.tvDayEn6)
    public TextView tvDayEn6;
    @BindView(R.id.tvDayZh6)
    public TextView tvDayZh6;

    @BindView(R.id.imgPrevious)
    ImageView imgPrevious;

    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.text0)
    int text0;

    private View root;

    /**
     * Seven days in ascending order; index 6 is the newest day in the window.
     */
    private Calendar[] calendarArray = new Calendar[7];

    /**
     * Day offset of the window's last slot from today: 0 shows the week ending today and -7 the
     * week before. Paging changes it only in steps of seven.
     */
    private int previousDays = 0;

    /**
     * Starts as now, so today's slot is highlighted on the first display while previousDays is 0.
     */
    private Calendar selectedCalendar = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_date_picker, container, false);
        }
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume so the window is recomputed against the current date.
        notifyCalendarChanged();
    }

    @OnClick(R.id.imgPrevious)
    protected void previous() {
        // For example, going from 0 to -7 moves the window from today-6..today to
        // today-13..today-7.
        previousDays -= 7;
        notifyCalendarChanged();

        // Selecting the last slot picks the newest day of the new window and fires the listener
        // callbacks.
        onClick(lnDay6);
    }

    @OnClick(R.id.imgNext)
    protected void next() {
        // The next arrow is disabled while the window ends today, so normal taps cannot page past
        // today.
        previousDays += 7;
        notifyCalendarChanged();

        onClick(lnDay6);
    }

    @OnClick({R.id.lnDay0, R.id.lnDay1, R.id.lnDay2, R.id.lnDay3,
            R.id.lnDay4, R.id.lnDay5, R.id.lnDay6})
    public void onClick(View view) {
        // Stays 0 for an unrecognized id, so such a view selects the first slot.
        int index = 0;
        switch (view.getId()) {
            case R.id.lnDay0:
                index = 0;
                break;
            case R.id.lnDay1:
                index = 1;
                break;
            case R.id.lnDay2:
                index = 2;
                break;
            case R.id.lnDay3:
                index = 3;
                break;
            case R.id.lnDay4:
                index = 4;
                break;
            case R.id.lnDay5:
                index = 5;
                break;
            case R.id.lnDay6:
                index = 6;
                break;
        }

        // Takes the slot's Calendar before the refresh puts new instances into the array; later
        // highlighting matches by day, not by identity.
        selectedCalendar = calendarArray[index];
        notifyCalendarChanged();

        // The listener gets onDateBucketChanged from the refresh first, then onDatePicked with the
        // slot index.
        if (datePickListener != null) {
            datePickListener.onDatePicked(selectedCalendar, index);
        }
    }

    public void notifyCalendarChanged() {
        for (int i = 0; i < calendarArray.length; i++) {
            // Fills the array from the end: i = 0 writes slot 6 with offset previousDays, and i =
            // 6 writes slot 0 with previousDays - 6. Each entry is a new Calendar that keeps the
            // current time of day.
            calendarArray[6 - i] = Calendar.getInstance();
            calendarArray[6 - i].add(Calendar.DAY_OF_YEAR, -i + previousDays);
        }

        // Next is turned off only when the window ends today; otherwise it is enabled and tinted
        // with colorPrimary.
        if (isToday(calendarArray[6])) {
            imgNext.setEnabled(false);
            imgNext.clearColorFilter();
        } else {
            imgNext.setEnabled(true);
            imgNext.setColorFilter(colorPrimary);
        }

        if (datePickListener != null) {
            datePickListener.onDateBucketChanged(calendarArray);
        }

        // Calendar.MONTH counts from 0, hence the +1; the label runs from slot 0 to slot 6.
        tvDateBucket.setText(getString(R.string.fmt_date_bucket,
                calendarArray[0].get(Calendar.MONTH) + 1,
                calendarArray[0].get(Calendar.DAY_OF_MONTH),
                calendarArray[6].get(Calendar.MONTH) + 1,
                calendarArray[6].get(Calendar.DAY_OF_MONTH)));

        for (int i = 0; i < calendarArray.length; i++) {
            View ln = null;
            TextView tvEn = null;
            TextView tvZh = null;
            // The day views are looked up through their public field names.
            try {
                ln = (View) DatePickerFragment.class
                    .getField("lnDay" + i)
                    .get(this);
                tvEn = (TextView) DatePickerFragment.class
                        .getField("tvDayEn" + i)
                        .get(this);
                tvZh = (TextView) DatePickerFragment.class
                        .getField("tvDayZh" + i)
                        .get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
            }
            // A missing field leaves a null, and that slot is skipped instead of failing.
            if (ln != null && tvEn != null && tvZh != null) {
                // Compares year, month and day only; here it marks the selected slot.
                if (isSameDay(calendarArray[i], selectedCalendar)) {
                    ln.setBackgroundResource(R.drawable.shape_primary_gradient);
                    tvEn.setTextColor(Color.WHITE);
                    tvZh.setTextColor(Color.WHITE);
                } else {
                    // A transparent color clears the gradient left by an earlier selection.
                    ln.setBackgroundColor(Color.TRANSPARENT);
                    tvEn.setTextColor(text0);
                    tvZh.setTextColor(colorPrimary);
                }

                // Sets both weekday labels from the slot's day of the week.
                switch (calendarArray[i].get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        tvEn.setText(R.string.sun);
                        tvZh.setText(R.string.ri);
                        break;
                    case Calendar.MONDAY:
                        tvEn.setText(R.string.mon);
                        tvZh.setText(R.string.yi);
                        break;
                    case Calendar.TUESDAY:
                        tvEn.setText(R.string.tue);
                        tvZh.setText(R.string.er);
                        break;
                    case Calendar.WEDNESDAY:
                        tvEn.setText(R.string.wed);
                        tvZh.setText(R.string.san);
                        break;
                    case Calendar.THURSDAY:
                        tvEn.setText(R.string.thu);
                        tvZh.setText(R.string.si);
                        break;
                    case Calendar.FRIDAY:
                        tvEn.setText(R.string.fri);
                        tvZh.setText(R.string.wu);
                        break;
                    case Calendar.SATURDAY:
                        tvEn.setText(R.string.sat);
                        tvZh.setText(R.string.liu);
                        break;
                }
            }
        }
    }

    private boolean isToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return isSameDay(today, calendar);
    }

    /**
     * Used both for the today check on the next arrow and for slot highlighting, so two instants
     * on the same calendar date count as equal.
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    private DatePickListener datePickListener;

    public void setDatePickListener(DatePickListener datePickListener) {
        this.datePickListener = datePickListener;
    }

    /**
     * An index outside 0..6 finds no field and does nothing; otherwise it acts like a tap on that
     * slot, including the listener callbacks.
     */
    public void selectDayAt(int index) {
        View ln = null;
        try {
            ln = (View) DatePickerFragment.class
                .getField("lnDay" + index)
                .get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
        }
        if (ln != null) {
            onClick(ln);
        }
    }

    /**
     * onDateBucketChanged receives the fragment's own array, whose entries the next refresh
     * replaces in place.
     */
    public interface DatePickListener {
        void onDateBucketChanged(Calendar[] calendarArray);

        void onDatePicked(Calendar calendar, int position);
    }
}
