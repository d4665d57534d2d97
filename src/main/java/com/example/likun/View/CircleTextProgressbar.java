package com.example.likun.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The guide pages' skip button: its text in a filled circle with an outline, and a ring that runs
 * down from full to empty over the countdown. Each step reports (what, progress) to the listener,
 * progress going from 99 down to 0; 0 is the end of the countdown.
 */
public class CircleTextProgressbar extends TextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    // the whole countdown, in milliseconds; the ring moves one percent at a time
    private static final long TIME_MILLIS = 3000;

    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private int progress = 100;
    private int what;
    private OnCountdownProgressListener countdownProgressListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (progress > 0) {
                postDelayed(this, TIME_MILLIS / 100);
            }
            if (countdownProgressListener != null) {
                countdownProgressListener.onProgress(what, progress);
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.what = what;
        this.countdownProgressListener = listener;
    }

    /**
     * Starts the countdown again from a full ring.
     */
    public void reStart() {
        stop();
        progress = 100;
        invalidate();
        postDelayed(progressChangeTask, TIME_MILLIS / 100);
    }

    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A square, so the circle holds the whole text.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, paint);

        super.onDraw(canvas);

        float inset = progressLineWidth / 2f;
        arcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
    }
}
