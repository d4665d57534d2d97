// Stands in for MonthViewPager of the missmess calendarview library (not in any registry here): a
// title row with the shown month and arrows to the previous and next month, over one MonthView.
// It starts at today's month, reports day taps to its OnSelectionChangeListener and month turns
// (arrows or a sideways swipe) to its OnMonthChangeListeners; its DayDecor styles the days.
package com.missmess.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthViewPager extends LinearLayout {

    public interface OnMonthChangeListener {
        /** previous and next are null: this pager holds only the current month's view. */
        void onMonthChanged(MonthViewPager monthViewPager, MonthView previous, MonthView current, MonthView next,
                            CalendarMonth currentMonth, CalendarMonth old);
    }

    private final MonthView monthView;
    private final TextView title;
    private MonthView.OnSelectionChangeListener selectionListener;
    private final List<OnMonthChangeListener> monthListeners = new ArrayList<OnMonthChangeListener>();

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        TextView previous = arrow(context, "‹", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        TextView next = arrow(context, "›", 1);
        titleRow.addView(previous);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleRow.addView(next);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context, this);
        Calendar today = Calendar.getInstance();
        monthView.month = new CalendarMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showTitle();
    }

    private TextView arrow(Context context, String text, final int months) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setTextSize(22);
        arrow.setTextColor(0xFF333333);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        arrow.setPadding(padding, 0, padding, 0);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(months);
            }
        });
        return arrow;
    }

    private void showTitle() {
        title.setText(monthView.month.year + "年" + monthView.month.month + "月");
    }

    public void setOnSelectionChangeListener(MonthView.OnSelectionChangeListener listener) {
        selectionListener = listener;
    }

    public void addOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListeners.add(listener);
    }

    public void setDecors(DayDecor decors) {
        monthView.decors = decors;
        monthView.invalidate();
    }

    public CalendarMonth getCurrentMonth() {
        return monthView.month;
    }

    /** Turns the given number of months forward (or back, if negative). */
    void showMonth(int months) {
        CalendarMonth old = monthView.month;
        monthView.month = old.plus(months);
        showTitle();
        monthView.invalidate();
        for (OnMonthChangeListener listener : monthListeners) {
            listener.onMonthChanged(this, null, monthView, null, monthView.month, old);
        }
    }

    void select(CalendarDay day) {
        CalendarDay old = monthView.selected;
        monthView.selected = day;
        monthView.invalidate();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(monthView, day, old, true);
        }
    }
}
