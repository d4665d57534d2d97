package com.example.likun.tuodongListview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.example.likun.myapp.ListViewForScrollView;

/**
 * A ListView whose rows can be moved: a long press picks the row up, it follows the finger, and
 * letting go over another row reports drop(from, to) to the DropListener, "to" being the position
 * the row should end at (the listener removes it at "from", then inserts it at "to"). It grows to
 * all its rows, as the lists inside a ScrollView do.
 */
public class DragSortListView extends ListViewForScrollView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private Bitmap dragImage;
    private int from = INVALID_POSITION;
    private int to;
    private float dragY;
    private float grabOffset;
    private final Paint paint = new Paint();

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    private void startDrag(View row, int position) {
        dragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(dragImage));
        from = position;
        to = position;
        grabOffset = dragY - row.getTop();
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        dragY = ev.getY();
        return from != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragY = ev.getY();
        if (from == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) dragY);
        if (position != INVALID_POSITION) {
            to = position;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                int start = from;
                endDrag();
                if (dropListener != null) {
                    dropListener.drop(start, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        invalidate();
        return true;
    }

    private void endDrag() {
        from = INVALID_POSITION;
        dragImage = null;
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, 0, dragY - grabOffset, paint);
        }
    }
}
