/*
 * Builds a bottom popup of number pickers in code: a bar with 取消 and 确定, then a row of year,
 * month, day, hour and minute cells, each set to the current time. The year and month pickers
 * share one listener that recomputes how many days the day picker offers. 确定 closes the popup and
 * passes the five values to the listener set through setDateClickListener. When showTime is false,
 * the hour and minute cells are hidden, but their current-time values are still passed.
 */
package com.example.likun.shijianxuanzeqi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The date and time picker that slides up from the bottom: year, month, day and, when asked for,
 * hour and minute, all starting at now. "确定" hands the picked values to the OnDateClickListener
 * as two-digit texts (the year as four), so "year-month-day hour:minute" sorts like the time it
 * names; "取消" only closes it.
 */
public class SelectData extends PopupWindow {

    public interface OnDateClickListener {
        void onClick(String year, String month, String day, String hour, String minute);
    }

    private final NumberPicker year, month, day, hour, minute;
    private OnDateClickListener dateClickListener;

    /**
     * @param showTime whether the hour and minute pickers show
     */
    public SelectData(Context context, boolean showTime) {
        super(context);
        Calendar now = Calendar.getInstance();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", Color.parseColor("#666666"));
        TextView ok = button(context, "确定", Color.parseColor("#1b96f5"));
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the free width and pushes 确定 to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        int thisYear = now.get(Calendar.YEAR);
        // Years run ten either side of the current one, e.g. N-10 to N+10 when now is in year N.
        year = picker(context, pickers, thisYear - 10, thisYear + 10, thisYear, "年");
        // Calendar months count from 0, the picker from 1.
        month = picker(context, pickers, 1, 12, now.get(Calendar.MONTH) + 1, "月");
        // The first day range is the current month's length; after that, monthChange keeps it in
        // step with the chosen year and month.
        day = picker(context, pickers, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "日");
        hour = picker(context, pickers, 0, 23, now.get(Calendar.HOUR_OF_DAY), "时");
        minute = picker(context, pickers, 0, 59, now.get(Calendar.MINUTE), "分");
        // getParent is the cell built in picker, so the unit label hides with its picker and the
        // remaining cells share the row.
        if (!showTime) {
            ((View) hour.getParent()).setVisibility(View.GONE);
            ((View) minute.getParent()).setVisibility(View.GONE);
        }
        root.addView(pickers);

        // the days follow the month: 28 to 31
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // clear drops the current time fields, so only the set year, month and day 1
                // decide which month is measured.
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                // For example, February of a leap year gives 29 and April gives 30; NumberPicker
                // pulls a day already chosen above the new maximum down to it.
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(monthChange);
        month.setOnValueChangedListener(monthChange);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, 确定 only closes the popup.
                if (dateClickListener != null) {
                    // The year goes out as is, the rest padded; e.g. March 5 at 9:07 gives "03",
                    // "05", "09", "07".
                    dateClickListener.onClick(String.valueOf(year.getValue()), two(month.getValue()),
                            two(day.getValue()), two(hour.getValue()), two(minute.getValue()));
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with focusable and outside-touchable, this lets a touch outside the popup or
        // the back key close it, which acts like 取消.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    private static String two(int value) {
        // Pads 0 to 9 with a leading zero: 7 gives "07", and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp, turned into pixels for this screen's density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * A picker and its unit, side by side in a cell of the row.
     */
    private static NumberPicker picker(Context context, LinearLayout row, int min, int max, int value, String unit) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Shows the values padded like the reported ones, e.g. 05 for May.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return two(v);
            }
        });
        // the values are scrolled, not typed
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        cell.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        cell.addView(label);
        // Width 0 with weight 1 gives every visible cell an equal share of the row.
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
