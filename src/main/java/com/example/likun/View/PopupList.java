/*
 * Turns a long press on a list row into a floating bubble menu. init stores the items and
 * listener, records the screen position of every finger-down on the list, and makes a long press
 * on a row call show. show builds a new PopupWindow each time: the items side by side on a rounded
 * dark background with the optional indicator below, measured first so it can be placed centred
 * above the last touch point. Call setTextSize and setTextPadding after init, because init sets
 * both back to their defaults.
 */
package com.example.likun.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A long-press menu for the rows of a list: pressing a row shows its items in one dark bubble
 * above the finger, with a small triangle pointing at it. A tap on an item reports the pressed
 * row (contextView, contextPosition) and the item's position.
 */
public class PopupList {

    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    /**
     * Opaque dark grey fill of the bubble, as ARGB.
     */
    private static final int BACKGROUND = 0xFF444444;

    private Context context;
    private List<String> items;
    private OnPopupListClickListener listener;
    private float textSize;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private View indicatorView;
    /**
     * Screen coordinates of the last finger-down on the list; show uses them to place the bubble.
     */
    private float rawX, rawY;

    public void init(Context context, AbsListView anchorView, List<String> popupItemList,
                     OnPopupListClickListener onPopupListClickListener) {
        this.context = context;
        this.items = popupItemList;
        this.listener = onPopupListClickListener;
        // Defaults are 14sp text and 10dp by 5dp item padding, converted with the context stored
        // just above, which dp2px and sp2px need.
        textSize = sp2px(14);
        paddingLeft = paddingRight = dp2px(10);
        paddingTop = paddingBottom = dp2px(5);
        // The touch point is kept so the bubble opens where the finger is.
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                }
                // Returning false leaves the touch to the list, so scrolling, clicks and the long
                // press still happen.
                return false;
            }
        });
        anchorView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                show(parent, view, position);
                // Consuming the long press keeps the list from also firing a normal item click for
                // it.
                return true;
            }
        });
    }

    private void show(View anchor, final View contextView, final int contextPosition) {
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(BACKGROUND);
        shape.setCornerRadius(dp2px(5));
        bubble.setBackground(shape);
        // One TextView per entry of items; position is captured per item, so each click reports
        // its own index.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener is told which row and item were
                    // chosen.
                    popup.dismiss();
                    listener.onPopupListClick(contextView, contextPosition, position);
                }
            });
            bubble.addView(item);
        }
        root.addView(bubble);
        // The same indicator view is reused across shows, so it is first detached from the
        // previous popup's root. Centre-horizontal gravity on root places it under the middle of
        // the bubble.
        if (indicatorView != null) {
            if (indicatorView.getParent() != null) {
                ((LinearLayout) indicatorView.getParent()).removeView(indicatorView);
            }
            root.addView(indicatorView);
        }

        popup.setContentView(root);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background leaves only the rounded bubble and the triangle visible. With
        // focusable and outside-touchable set, a tap outside closes the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // Measuring with no size limits gives the content's natural size before it is shown, which
        // the position below needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centred on the finger with its bottom edge at the finger, so the indicator's tip points
        // at it. For example, rawX 100, rawY 400 and 300 by 80 content give x -50 and y 320, shown
        // at 0 and 320 after the clamp, so the bubble is not placed past the left or top edge.
        int x = (int) rawX - root.getMeasuredWidth() / 2;
        int y = (int) rawY - root.getMeasuredHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void setTextSize(float textSizePixel) {
        this.textSize = textSizePixel;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * The view to show under the bubble, such as one from getDefaultIndicatorView; while it is
     * null, only the bubble shows.
     */
    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * A triangle of the given size and colour pointing down.
     */
    public View getDefaultIndicatorView(final float widthPixel, final float heightPixel, final int color) {
        // The path runs from the top-left to the top-right corner and down to the middle of the
        // bottom edge, a triangle pointing down; the layout params fix the view at that size.
        View indicator = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(widthPixel, 0);
                path.lineTo(widthPixel / 2, heightPixel);
                path.close();
                paint.setColor(color);
                canvas.drawPath(path, paint);
            }
        };
        indicator.setLayoutParams(new LinearLayout.LayoutParams((int) widthPixel, (int) heightPixel));
        return indicator;
    }

    /**
     * Both conversions use the context set by init and truncate toward zero, so they need init to
     * have run first.
     */
    public int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public int sp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }
}
