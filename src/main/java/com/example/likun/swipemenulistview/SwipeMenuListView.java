/*
 * Wraps every adapter row in a MenuRow that holds the row's view and, past its right edge, the
 * buttons the SwipeMenuCreator adds; opening a row means scrolling it left by the menu's width.
 * onInterceptTouchEvent and onTouchEvent share the touch handling: down() records where the
 * gesture began, which row it hit and whether the gesture only closes the open row, and
 * startSwipe() decides once per gesture that a sideways drag belongs to the list. openRow
 * remembers the single open row, so the next touch elsewhere can close it.
 */
package com.example.likun.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show their menu buttons (made by the
 * SwipeMenuCreator). A row let go past half its menu stays open, otherwise it closes; a touch
 * anywhere else closes the open row. A tap on a button reports the row's position, its menu and
 * the button's index; when the listener returns false the row closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Pixels a finger may move before a drag counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The row under the last ACTION_DOWN, or null when the touch hit no row.
     */
    private MenuRow touchedRow;
    /**
     * The row left open, at most one at a time.
     */
    private MenuRow openRow;
    /**
     * The row's scroll when the swipe began, so dragging an open row continues from menuWidth
     * instead of jumping back.
     */
    private int startScroll;
    private boolean swiping;
    // the gesture only closed the open row
    private boolean closing;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees the wrapper, so every row it shows is a MenuRow; null clears the
        // list as in ListView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a ScrollView (no height limit) the list is as tall as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the other
            // 30; AT_MOST with this bound makes ListView measure all rows and take their total
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                // The tap that closes a row is taken from the children, so it does not also click
                // the row under it.
                if (closing) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways drag is the list's even when it starts on a button of the row.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The whole closing gesture is swallowed, moves included, and the flag is cleared only
        // when the finger lifts or the gesture is cancelled.
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    // A drag to the left raises the scroll; e.g. startScroll 0, downX 500 and x
                    // 380 give 120. The clamp to 0..menuWidth keeps the row from sliding right or
                    // past its last button.
                    int scroll = startScroll + (int) (downX - ev.getX());
                    touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuWidth, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Half the menu decides: with menuWidth 200, a release at 120 snaps open to
                    // 200, and one at 90 snaps shut.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth / 2) {
                        touchedRow.scrollTo(touchedRow.menuWidth, 0);
                        openRow = touchedRow;
                    } else {
                        touchedRow.scrollTo(0, 0);
                        openRow = null;
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        closing = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, while children are indexed from the first
        // visible one, hence the subtraction.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
        if (openRow != null) {
            // The menu fills the rightmost scrollX pixels of the list; e.g. width 1080 and scrollX
            // 200 put it at x > 880. A down there keeps the row open, so the button can take the
            // tap.
            boolean onMenu = touchedRow == openRow && downX > getWidth() - openRow.getScrollX();
            if (!onMenu) {
                openRow.scrollTo(0, 0);
                openRow = null;
                // Set during down, so onInterceptTouchEvent takes the gesture and startSwipe
                // ignores it.
                closing = true;
            }
        }
    }

    /**
     * True once the gesture is a sideways drag of a row that has a menu.
     */
    private boolean startSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        // A row with no buttons, or a touch below the last row, never swipes.
        if (closing || touchedRow == null || touchedRow.menuWidth == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Needs more than the slop sideways and more movement sideways than up or down, so
        // vertical scrolls stay the list's; either direction counts, so a drag right closes an
        // open row.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startScroll = touchedRow.getScrollX();
            // Keeps a scrolling parent from taking over the gesture once the row is moving.
            getParent().requestDisallowInterceptTouchEvent(true);
            // the row is no longer pressed and no click or long press follows
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // Sent to ListView's own handling rather than this override, so the swipe state is
            // untouched.
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    /**
     * A row: the adapter's view, and the menu buttons to its right, shown by scrolling the row.
     */
    private class MenuRow extends ViewGroup {
        /**
         * content is the adapter's view at child 0, and menuView holds the buttons; menuWidth is
         * the sum of the buttons' widths, or 0 without a menu.
         */
        View content;
        LinearLayout menuView;
        SwipeMenu menu;
        int menuWidth;
        /**
         * Updated on each bind and read by the button listeners at click time, so a reused row
         * reports its current position.
         */
        int position;

        MenuRow(Context context) {
            super(context);
        }

        void bind(View view, int position) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                // A view can have only one parent, so a view still attached elsewhere is detached
                // before it is added.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Index 0 keeps the content ahead of menuView, which is added once, after it.
                addView(view, 0);
                content = view;
            }
            // The menu is built once per MenuRow, on its first bind; a reused row keeps its
            // buttons whatever position it now shows.
            if (menu == null && menuCreator != null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
                addMenuView();
            }
            this.position = position;
            // A rebound row shows another item, so it starts closed and is no longer the open row.
            if (openRow == this) {
                openRow = null;
            }
            scrollTo(0, 0);
        }

        private void addMenuView() {
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollTo(0, 0);
                            if (openRow == MenuRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                // For example, two buttons of 180 px each make the menu 360 px wide.
                menuWidth += item.width;
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the full width and the height its own layout params ask for, and
            // the row is as tall as the content.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            if (menuView != null) {
                // The buttons are exactly menuWidth wide and as tall as the content.
                menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            if (menuView != null) {
                // The menu sits just past the right edge, out of sight until the row is scrolled
                // by up to menuWidth.
                menuView.layout(width, 0, width + menuWidth, menuView.getMeasuredHeight());
            }
        }
    }

    /**
     * Hands the rows of the screen's adapter out wrapped in MenuRows.
     */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            // The recycled row's old content is offered back as convertView, so the wrapped
            // adapter can reuse it; bind then swaps the content only if a different view comes
            // back.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.bind(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the wrapped adapter, so ListView hands a MenuRow back only to a
            // row of the same type, and the content offered for reuse matches that type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
