package com.example.likun.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The points line chart: one point a day, joined by a line, the day's label under it. A tap picks
 * the nearest day and is reported to the SelectItem with the chart's id; the screen then sets
 * select (the point whose value is written) and selectbottom (the highlighted label) and calls
 * ShowView.
 */
public class WXSportStatistics extends View {

    public interface SelectItem {
        void onSelectItem(int vid, int item);
    }

    private static final int LINE_COLOR = Color.parseColor("#1b96f5");
    private static final int TEXT_COLOR = Color.parseColor("#999999");

    // index of the point whose value is shown, -1 for none
    public int select = -1;
    // index of the highlighted day label, -1 for none
    public int selectbottom = -1;

    private List<Integer> values;
    private List<String> days;
    private boolean showAllValues;
    private SelectItem selectItem;
    private int vid;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WXSportStatistics(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param values        one value a day
     * @param showAllValues write every point's value, not only the picked one's
     * @param selectLast    start with the last day (the latest) picked
     * @param days          the labels, one a value
     * @param vid           the id handed back to selectItem
     */
    public void setValue(List<Integer> values, boolean showAllValues, boolean selectLast, List<String> days,
                         SelectItem selectItem, int vid) {
        this.values = values;
        this.days = days;
        this.showAllValues = showAllValues;
        this.selectItem = selectItem;
        this.vid = vid;
        int picked = selectLast ? values.size() - 1 : -1;
        select = picked;
        selectbottom = picked;
        ShowView();
    }

    public void ShowView() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && selectItem != null) {
            float slot = getWidth() / (float) values.size();
            int item = Math.min(values.size() - 1, Math.max(0, (int) (event.getX() / slot)));
            selectItem.onSelectItem(vid, item);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values == null || values.isEmpty()) {
            return;
        }
        int n = values.size();
        float textSize = dp(11);
        float slot = getWidth() / (float) n;
        float top = textSize * 2;
        float bottom = getHeight() - textSize * 2.5f;
        int max = 0;
        int min = 0;
        for (int v : values) {
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        if (max == min) {
            max = min + 1;
        }

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#E0E0E0"));
        float zeroY = y(0, min, max, top, bottom);
        canvas.drawLine(0, zeroY, getWidth(), zeroY, paint);

        path.reset();
        for (int i = 0; i < n; i++) {
            float x = slot * (i + 0.5f);
            float y = y(values.get(i), min, max, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStrokeWidth(dp(2));
        paint.setColor(LINE_COLOR);
        canvas.drawPath(path, paint);

        // labels that would overlap are skipped, counting back from the latest day; the picked
        // day's label always shows
        float labelWidth = 0;
        if (days != null) {
            for (String d : days) {
                labelWidth = Math.max(labelWidth, paint.measureText(d));
            }
        }
        int step = Math.max(1, (int) Math.ceil((labelWidth + dp(4)) / slot));

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            float x = slot * (i + 0.5f);
            float y = y(values.get(i), min, max, top, bottom);
            paint.setColor(LINE_COLOR);
            canvas.drawCircle(x, y, i == select ? dp(5) : dp(3), paint);
            if (i == select || showAllValues) {
                canvas.drawText(String.valueOf(values.get(i)), x, y - textSize, paint);
            }
            boolean nearPicked = selectbottom >= 0 && i != selectbottom && Math.abs(i - selectbottom) < step;
            if (days != null && i < days.size()
                    && (i == selectbottom || ((n - 1 - i) % step == 0 && !nearPicked))) {
                paint.setColor(i == selectbottom ? LINE_COLOR : TEXT_COLOR);
                canvas.drawText(days.get(i), x, getHeight() - textSize, paint);
            }
        }
    }

    private float y(int value, int min, int max, float top, float bottom) {
        return bottom - (value - min) * (bottom - top) / (max - min);
    }

    private float dp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
