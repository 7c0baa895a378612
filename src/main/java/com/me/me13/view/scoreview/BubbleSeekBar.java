/*
 * A touch-driven score slider. setProgress rounds a value to one decimal, clamps it to 0..10 and
 * redraws. onTouchEvent feeds it the finger's x position, and onDraw paints the track, the filled
 * part up to the thumb, the thumb and a bubble holding the value as text.
 */
package com.me.me13.view.scoreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Score slider from 0 to 10 (one decimal) whose value is shown in a bubble above the thumb.
public class BubbleSeekBar extends View {
    private static final float MAX = 10f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private float progress;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * dp);
    }

    public void setProgress(float progress) {
        // Rounding comes before clamping: 7.46 gives round(74.6) = 75, so 7.5, while 12.3 gives 10
        // and -0.4 gives 0.
        this.progress = Math.max(0, Math.min(MAX, Math.round(progress * 10) / 10f));
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * dp), heightMeasureSpec));
    }

    private float left() {
        // The 16dp inset on each side keeps the thumb and the bubble inside the view at 0 and at
        // 10.
        return getPaddingLeft() + 16 * dp;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - 16 * dp - left();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 16 * dp;
        // The value maps linearly onto the track: 5 on a 200px track puts the thumb 100px to the
        // right of left().
        float x = left() + trackWidth() * progress / MAX;
        paint.setStrokeWidth(4 * dp);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(0xFF01B8FC);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, 8 * dp, paint);
        canvas.drawCircle(x, y - 26 * dp, 14 * dp, paint);
        paint.setColor(0xFFFFFFFF);
        // String.valueOf of a float always shows a decimal, so 7 reads as 7.0. The baseline sits
        // 5dp under the bubble centre to roughly centre the text.
        canvas.drawText(String.valueOf(progress), x, y - 21 * dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view no wider than its padding and insets gives a track width of zero or less.
        // Skipping then avoids dividing by it, and the gesture is still consumed.
        if (trackWidth() > 0) {
            setProgress((event.getX() - left()) / trackWidth() * MAX);
            // Keeps scrolling parents from taking over the drag until the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return true;
    }
}
