package com.example.likun.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The prize picture of the lottery pages: a square ImageView, its height follows its width, so
 * every prize cell of the wheel and the grid has the same shape whatever picture Glide loads.
 */
public class Myimageview extends ImageView {

    public Myimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
