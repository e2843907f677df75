/*
 * Draws a translucent white diagonal gradient over the view and shifts it sideways on every frame
 * of a repeating animator. onSizeChanged builds the gradient for the current size, the animator's
 * 0-to-1 value becomes progress and triggers a redraw, and onDraw moves the gradient by progress.
 * Nothing is drawn until startAnimation has run, or while the animator is stopped.
 */
package com.melnelin.qcf.mjhz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A light band that sweeps across the view, over whatever lies beneath it, while the animation
 * runs.
 */
public class LightningView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    /**
     * Fraction of the current sweep, from 0 to 1, written by the animator and read by onDraw.
     */
    private float progress;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // The animator is built once and reused, and a running sweep is not restarted by a second
        // call.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Redraws so onDraw sees the cancelled animator and paints no band.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs from the top-left to half the width at the bottom, clear at both ends and partly
        // white in the middle; CLAMP keeps the area beyond it clear.
        gradient = new LinearGradient(0, 0, w / 2f, h,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null || animator == null || !animator.isStarted()) {
            return;
        }
        // The band starts fully left of the view and leaves it on the right.
        matrix.setTranslate(-getWidth() / 2f + progress * getWidth() * 1.5f, 0);
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating animator so it stops invalidating a view that is no
        // longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
