// Stands in for MonthView of the missmess calendarview library (not in any registry here): one
// month drawn as a 7-column grid of days under the week-day names, decorated days drawn with their
// DayDecor style, the selected day ringed. A tap on a day selects it; a sideways swipe turns the
// MonthViewPager that holds it to the next or previous month.
package com.missmess.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class MonthView extends View {

    public interface OnSelectionChangeListener {
        void onSelectionChanged(MonthView monthView, CalendarDay now, CalendarDay old, boolean byUser);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    CalendarMonth month;
    DayDecor decors;
    CalendarDay selected;

    private final MonthViewPager pager;
    private final float density;
    private final float headerHeight;
    private final float rowHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    MonthView(Context context, MonthViewPager pager) {
        super(context);
        this.pager = pager;
        density = getResources().getDisplayMetrics().density;
        headerHeight = 30 * density;
        rowHeight = 40 * density;
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(2 * density);
        selectPaint.setColor(0xFF3F9CF5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (headerHeight + 6 * rowHeight));
    }

    /** Column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.year, month.month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int dayCount() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.year, month.month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, headerHeight / 2 - textMiddle, textPaint);
        }
        float radius = Math.min(cellWidth, rowHeight) / 2 - 2 * density;
        int first = firstColumn();
        int days = dayCount();
        for (int d = 1; d <= days; d++) {
            int position = first + d - 1;
            float cx = (position % 7 + 0.5f) * cellWidth;
            float cy = headerHeight + (position / 7 + 0.5f) * rowHeight;
            CalendarDay day = new CalendarDay(month.year, month.month, d);
            DayDecor.Style style = decors == null ? null : decors.styles.get(day);
            int color = 0xFF333333;
            if (style != null) {
                if (style.drawableBg != null) {
                    style.drawableBg.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
                    style.drawableBg.draw(canvas);
                }
                color = style.textColor;
            }
            if (day.equals(selected)) {
                canvas.drawCircle(cx, cy, radius, selectPaint);
            }
            textPaint.setColor(color);
            canvas.drawText(String.valueOf(d), cx, cy - textMiddle, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > 50 * density && Math.abs(dx) > Math.abs(dy)) {
                    pager.showMonth(dx < 0 ? 1 : -1);
                } else if (event.getY() > headerHeight) {
                    int column = (int) (event.getX() / (getWidth() / 7f));
                    int row = (int) ((event.getY() - headerHeight) / rowHeight);
                    int d = row * 7 + column - firstColumn() + 1;
                    if (column < 7 && d >= 1 && d <= dayCount()) {
                        pager.select(new CalendarDay(month.year, month.month, d));
                    }
                }
                return true;
        }
        return true;
    }
}
