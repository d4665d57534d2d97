// Stands in for PullToRefreshLayout of the jingchen pull-to-refresh library (not in any registry
// here). It holds one PullableScrollView: pulling it down past a threshold while it is at its top
// calls onRefresh, pulling it up at its bottom calls onLoadMore; the pulled child stays held open
// until refreshFinish / loadmoreFinish put it back.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    public static final int SUCCEED = 0;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnPullListener listener;
    private boolean pullUpEnable = true;
    private int state = INIT;
    private float offset; // > 0 pulled down, < 0 pulled up
    private float lastY;
    private boolean pulling;
    private final float threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        threshold = 60 * density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** Shows the head as if pulled and calls onRefresh with the listener set at that moment. */
    public void autoRefresh() {
        state = REFRESHING;
        setOffset(threshold);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && listener != null) {
                    listener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * result is ignored and the child snaps back at once, whereas the library's refreshFinish
     * first shows a success or failure head for a moment.
     */
    public void refreshFinish(int result) {
        state = INIT;
        setOffset(0);
    }

    /**
     * As in refreshFinish, result is ignored here, while the library first shows the load result.
     */
    public void loadmoreFinish(int result) {
        state = INIT;
        setOffset(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state == INIT && pull(dy)) {
                    if (!pulling) {
                        // the child stops scrolling: from here the move is the layout's
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the first child is pulled, and only if it is a PullableScrollView; the library instead
     * lays out a head view, the pullable view and a foot view as its three children.
     */
    private boolean pull(float dy) {
        View child = getChildAt(0);
        if (!(child instanceof PullableScrollView)) {
            return false;
        }
        PullableScrollView pullable = (PullableScrollView) child;
        if (offset > 0 || (offset == 0 && dy > 0 && pullable.canPullDown())) {
            setOffset(Math.max(0, offset + dy / 2));
            return true;
        }
        if (offset < 0 || (offset == 0 && dy < 0 && pullUpEnable && pullable.canPullUp())) {
            setOffset(Math.min(0, offset + dy / 2));
            return true;
        }
        return false;
    }

    private void release() {
        if (offset >= threshold) {
            state = REFRESHING;
            setOffset(threshold);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (offset <= -threshold) {
            state = LOADING;
            setOffset(-threshold);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            setOffset(0);
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float textMiddle = (paint.descent() + paint.ascent()) / 2;
        if (offset > 0) {
            String text = state == REFRESHING ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, offset / 2 - textMiddle, paint);
        } else if (offset < 0) {
            String text = state == LOADING ? "正在加载..." : offset <= -threshold ? "释放立即加载" : "上拉加载更多";
            canvas.drawText(text, getWidth() / 2f, getHeight() + offset / 2 - textMiddle, paint);
        }
    }
}
