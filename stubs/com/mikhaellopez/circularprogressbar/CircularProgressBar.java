/*
 * Stand-in for CircularProgressBar of the CircularProgressBar library
 * (com.mikhaellopez.circularprogressbar), written for this project with only the members that the
 * app calls.
 */
package com.mikhaellopez.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a background circle with an arc over it from the top, clockwise, covering progress out
 * of 100.
 */
public class CircularProgressBar extends View {

    private float progress;
    private float strokeWidth;
    private float backgroundStrokeWidth;
    private int color = Color.BLACK;
    private int backgroundColor = Color.GRAY;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes reach only View here. The library's bar reads its progress, widths
     * and colours from its cpb_ attributes, whereas this one starts at progress 0 with a black arc
     * on a gray ring, both 4 dp wide, until the setters are called.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = backgroundStrokeWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        this.progress = Math.min(progress, 100f);
        invalidate();
    }

    /**
     * Moves the progress from its current value to progress over duration milliseconds.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Colour of the progress arc. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Colour of the background ring (not of the view's background). */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setProgressBarWidth(float progressBarWidth) {
        this.strokeWidth = progressBarWidth;
        requestLayout();
        invalidate();
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
        this.backgroundStrokeWidth = backgroundProgressBarWidth;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(strokeWidth, backgroundStrokeWidth) / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(backgroundStrokeWidth);
        canvas.drawOval(oval, paint);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
