/*
 * Draws a circular progress ring: a full track circle with a colored arc on top that sweeps
 * clockwise from 12 o'clock in proportion to a 0–100 progress value. Both paints share one stroke
 * width. arcBounds is inset by half that width so the stroked arc stays inside the view.
 * onSizeChanged and setStrokeWidth keep those bounds current, and every setter calls invalidate to
 * redraw.
 */
package com.drarotra.gdflash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotra.gdflash.R;

public class CircularProgressView extends View {
    public Paint trackPaint, progressPaint;
    public RectF arcBounds;
    public float progress = 0f;
    public float strokeWidth = 16f;
    
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Track paint
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.timer_progress_bg));
        
        // Progress paint
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.timer_orange));
        
        arcBounds = new RectF();
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // With the default 16f stroke and a 200x200 view, the bounds become 8..192 on both axes,
        // so the stroke's outer edge touches the view edge.
        float padding = strokeWidth / 2f;
        arcBounds.set(padding, padding, w - padding, h - padding);
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is taken from the width alone, so it matches arcBounds only when the view is
        // square; for example, width 200 with stroke 16 gives 92.
        float radius = (getWidth() - strokeWidth) / 2f;
        
        // Draw background circle
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        
        // Draw progress arc (starts at -90° (12 o'clock))
        if (progress > 0) {
            // For example, progress 25 gives a 90° sweep that ends at 3 o'clock.
            float sweepAngle = (progress / 100f) * 360f;
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
        }
    }
    
    public void setProgress(float progress) {
        // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0; at 0 no arc is drawn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
    
    public float getProgress() {
        return progress;
    }
    
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
    
    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }
    
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        
        // Before the first layout the size is zero, so the bounds are left for onSizeChanged to
        // set.
        if (getWidth() > 0 && getHeight() > 0) {
            float padding = strokeWidth / 2f;
            arcBounds.set(padding, padding, getWidth() - padding, getHeight() - padding);
        }
        invalidate();
    }
}
