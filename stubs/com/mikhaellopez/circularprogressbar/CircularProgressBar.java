/*
 * onDraw draws the whole ring at a quarter of the paint's alpha, then the progress arc at full
 * alpha, so progress 50 sweeps 180 degrees clockwise from the top.
 */
package com.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for CircularProgressBar: a faint ring with an arc for the progress (0 to 100) from the top.
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 4);
        canvas.drawOval(box, paint);
        paint.setAlpha(alpha);
        canvas.drawArc(box, -90, 360 * progress / 100, false, paint);
    }
}
