package com.example.likun.myapp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group being scrolled through pinned at its
 * top. The header is a group view made by the adapter; the adapter tells how it shows
 * (getHeaderState) and fills it (configureHeader). A tap on the pinned header acts as a tap on
 * that group's row, so the screen's OnGroupClickListener decides what happens.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /**
     * Implemented by the adapters of this list.
     */
    public interface HeaderAdapter {
        /**
         * @param childPosition -1 for the group's own row
         * @return 0 hidden, 1 shown at the top, 2 pushed up by the next group
         */
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private View header;
    private boolean headerVisible;
    private int headerTop;
    private int headerGroup = -1;
    private boolean touchingHeader;
    private float downY;
    private final int touchSlop;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        header = null;
        headerGroup = -1;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The data may have changed: the header is filled again at the next draw.
        headerGroup = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a ScrollView (no height limit) the list is as tall as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateHeader();
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerTop);
            canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Places the header for the first visible row.
     */
    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        headerVisible = false;
        if (!(adapter instanceof HeaderAdapter) || adapter.getGroupCount() == 0 || getChildCount() == 0) {
            return;
        }
        HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int type = getPackedPositionType(packed);
        if (type == PACKED_POSITION_TYPE_NULL) {
            return;
        }
        int group = getPackedPositionGroup(packed);
        int child = type == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
        int state;
        if (child == -1 && adapter.getChildrenCount(group) > 0) {
            // The group's own row: a collapsed group hides the header, an open one shows it. The
            // adapters' rule says the same, but they answer it through a list they do not hold.
            state = isGroupExpanded(group) ? 1 : 0;
        } else {
            state = headerAdapter.getHeaderState(group, child);
        }
        if (state == 0) {
            return;
        }
        if (header == null) {
            header = adapter.getGroupView(group, true, null, this);
            headerGroup = -1;
        }
        if (group != headerGroup) {
            headerAdapter.configureHeader(header, group, child, 255);
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerGroup = group;
        }
        headerTop = 0;
        if (state == 2) {
            // The first visible row is the group's last one: the next group's row pushes the
            // header up as it comes.
            int bottom = getChildAt(0).getBottom();
            headerTop = Math.min(0, bottom - header.getHeight());
        }
        headerVisible = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingHeader = headerVisible && ev.getY() < headerTop + header.getHeight();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingHeader && Math.abs(ev.getY() - downY) > touchSlop) {
                    // A drag that starts on the header scrolls the list as usual.
                    touchingHeader = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchingHeader) {
                    touchingHeader = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    headerClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchingHeader = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void headerClick() {
        int group = headerGroup;
        long packed = getPackedPositionForGroup(group);
        int flat = getFlatListPosition(packed);
        performItemClick(header, flat, getExpandableListAdapter().getGroupId(group));
        setSelectedGroup(group);
        ((HeaderAdapter) getExpandableListAdapter()).setGroupClickStatus(group, isGroupExpanded(group) ? 1 : 0);
    }
}
