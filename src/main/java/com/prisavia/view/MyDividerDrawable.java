/*
 * Draws a light grey divider that fills its bounds minus an inset on each side. getIntrinsicHeight
 * reports a 1px height, which sets how tall the bounds passed to draw are.
 */
package com.prisavia.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 列表分割线：1px 灰线，左右各缩进 padding 像素。
 */
public class MyDividerDrawable extends Drawable {

    private final Paint mPaint = new Paint();
    private final int mPadding;

    public MyDividerDrawable() {
        this(0);
    }

    public MyDividerDrawable(int padding) {
        mPadding = padding;
        mPaint.setColor(Color.parseColor("#D6D4D4"));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: with bounds 0 to 1080 wide and padding 32, the rectangle spans x 32 to 1048
        // across the full bound height.
        canvas.drawRect(bounds.left + mPadding, bounds.top, bounds.right - mPadding, bounds.bottom, mPaint);
    }

    /**
     * DividerItemDecoration 按这个高度留出分割线的位置
     */
    @Override
    public int getIntrinsicHeight() {
        return 1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports the conservative TRANSLUCENT value, since setAlpha can lower the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
