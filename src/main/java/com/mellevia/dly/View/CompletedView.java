/*
 * Draws a circular progress gauge: a full light-gray ring, an app-colored arc that starts at
 * twelve o'clock, and the value with a percent sign centered inside. The paints are built once in
 * the constructor and reused by every onDraw, and setProgress only stores the value and asks for a
 * redraw.
 */
package com.mellevia.dly.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mellevia.dly.R;

/**
 * 圆形进度（充电 SOC），中间显示百分比
 */
public class CompletedView extends View {

    private int progress = 0;
    private Paint ringPaint, arcPaint, textPaint;
    private RectF oval = new RectF();

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and scaled by density, so at density 2 the
        // stroke is 16 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.LTGRAY);
        // The arc paint copies the ring paint's style and stroke width and only changes the color,
        // so both strokes line up.
        arcPaint = new Paint(ringPaint);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置进度 0~100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centered on the oval's edge, so the oval is inset by half the stroke to
        // stay inside the square. For example, a 300x200 view with a 16 px stroke gives size 200
        // and an oval from (58,8) to (242,192).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Start angle -90 is the top of the circle, and the sweep is 3.6 degrees per unit, so
        // progress 30 sweeps 108 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the middle of the text sits at the view center.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
