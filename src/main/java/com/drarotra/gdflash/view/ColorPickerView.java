/*
 * Lets the user pick a color from a saturation/value square and a vertical hue bar beside it. The
 * shared hsv array holds the current color. Touches write into it, updateSelectorPositions maps it
 * to marker coordinates, and onDraw paints the square from its hue and draws the markers at those
 * coordinates. The rectangles are set in onSizeChanged, so drawing and positioning do nothing
 * until the view has a non-empty size. Each touch change pushes the new color into the listener's
 * dialog and asks it to refresh.
 */
package com.drarotra.gdflash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.colorpicker.ColorPickerDialog;
import app.ui.colorpicker.ColorPrefs;

import listeners.OnColorChangedListener;

public class ColorPickerView extends View {

	public float svWidth;
	public float hueWidth;
	public float areaHeight;

	public float selectorX;
	public float selectorY;
	public float hueSelectorY;

	public LinearGradient hueGradient;
	public OnColorChangedListener listener;
	/**
	 * Holds hue in degrees 0–360, then saturation and value in 0–1; it starts as full red,
	 * matching color.
	 */
	public final float[] hsv = {0f, 1f, 1f};
	public int color = Color.RED;
	public final float selectorRadius;

	public Paint selectorPaint;
	public Paint huePaint;
	public Paint svPaint;

	public RectF svRect;
	public RectF hueRect;

	public ColorPickerView(Context c, AttributeSet a) {
		super(c, a);
		selectorRadius = 15f;
		selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		svPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		svRect = new RectF();
		hueRect = new RectF();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		hueWidth = 60f;
		// Leaves a 20px left margin, a 20px gap, a 60px hue bar and a 20px right margin; for
		// example, w=400 gives svWidth 280, the square at x 20..300 and the hue bar at x 320..380.
		svWidth = w - 60f - 60f;
		// Leaves a 20px margin at the top and at the bottom.
		areaHeight = h - 40f;
		svRect.set(20f, 20f, svWidth + 20f, areaHeight + 20f);
		// Hue bar sits 20px to the right of the saturation/value area
		float hueLeft = svWidth + 40f;
		hueRect.set(hueLeft, 20f, hueWidth + hueLeft, areaHeight + 20f);
		// Rebuilt on every non-empty size, so the gradient spans the bar's current top and bottom.
		if (!hueRect.isEmpty()) {
			int[] colors = new int[7];
			for (int i = 0; i < 7; i++) {
				// Seven stops at hues 0, 60, … 360, so the bar runs from red through the spectrum
				// and back to red, top to bottom.
				colors[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
			}
			hueGradient = new LinearGradient(0, hueRect.top, 0, hueRect.bottom, colors, null, Shader.TileMode.CLAMP);
		}
		// The markers are placed again because their coordinates depend on the new rectangles.
		this.updateSelectorPositions();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (svRect.isEmpty() || hueRect.isEmpty()) return;
		int hueColor = Color.HSVToColor(new float[]{hsv[0],1f,1f});
		// White on the left blending into the pure hue on the right gives the saturation axis.
		LinearGradient saturationGradient =new LinearGradient(svRect.left, 0, svRect.right, 0, 0xFFFFFFFF, hueColor, Shader.TileMode.CLAMP);
		svPaint.setShader(saturationGradient);
		canvas.drawRect(svRect, svPaint);
		// Drawn over the first layer, this fades from transparent at the top to black at the
		// bottom, darkening toward zero value.
		LinearGradient valueGradient = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.TRANSPARENT, 0xFF000000, Shader.TileMode.CLAMP);
		svPaint.setShader(valueGradient);
		canvas.drawRect(svRect, svPaint);
		if (hueGradient != null) {
			huePaint.setStyle(Paint.Style.FILL);
			huePaint.setShader(hueGradient);
			canvas.drawRect(hueRect, huePaint);
		}
		// The square's marker is a thick white ring with a thin black ring over it, so it stays
		// visible on both light and dark areas.
		selectorPaint.setColor(Color.WHITE);
		selectorPaint.setStyle(Paint.Style.STROKE);
		selectorPaint.setStrokeWidth(3f);
		canvas.drawCircle(selectorX, selectorY, selectorRadius, selectorPaint);
		selectorPaint.setColor(Color.BLACK);
		selectorPaint.setStrokeWidth(1f);
		canvas.drawCircle(selectorX, selectorY, selectorRadius, selectorPaint);
		selectorPaint.setColor(Color.WHITE);
		selectorPaint.setStyle(Paint.Style.FILL);
		float centerX = hueRect.centerX();
		// The hue marker is a pair of dots on either side of the bar's center, at the height of
		// the current hue.
		canvas.drawCircle(centerX - 10f, hueSelectorY, 8f, selectorPaint);
		canvas.drawCircle(centerX + 10f, hueSelectorY, 8f, selectorPaint);
		selectorPaint.setColor(Color.BLACK);
		selectorPaint.setStrokeWidth(1f);
		selectorPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX - 10f, hueSelectorY, 8f, selectorPaint);
		canvas.drawCircle(centerX + 10f, hueSelectorY, 8f, selectorPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (svRect.contains(x, y)) {
					// For example, with the square at x 20..300, a touch at x=160 gives s=0.5; the
					// top edge gives v=1 and the bottom edge v=0.
					float s = (x - svRect.left) / svRect.width(), v = 1f - (y - svRect.top) / svRect.height();
					hsv[1] = Math.max(0f, Math.min(1f, s));
					hsv[2] = Math.max(0f, Math.min(1f, v));
					color = Color.HSVToColor(hsv);
					if (listener != null) {
						// Expects the listener to be a ColorPrefs whose prefs is a
						// ColorPickerDialog; any other type throws ClassCastException.
						ColorPickerDialog dialog = (ColorPickerDialog) ((ColorPrefs) listener).prefs;
						dialog.selectedColor = color;
						dialog.refreshColors();
					}
					this.updateSelectorPositions();
					invalidate();
					// Returning true for ACTION_DOWN makes Android keep sending the following MOVE
					// events to this view.
					return true;
				} else if (hueRect.contains(x, y)) {
					// A touch halfway down the bar gives hue 180.
					hsv[0] = Math.max(0f, Math.min(360f, (y - hueRect.top) / hueRect.height() * 360f));
					color = Color.HSVToColor(hsv);
					if (listener != null) {
						ColorPickerDialog dialog = (ColorPickerDialog) ((ColorPrefs) listener).prefs;
						dialog.selectedColor = color;
						dialog.refreshColors();
					}
					this.updateSelectorPositions();
					invalidate();
					return true;
				}
				// Touches in the margins fall through to the default handling.
				break;
		}
		return super.onTouchEvent(e);
	}

	public final void updateSelectorPositions() {
		if (svRect.isEmpty() || hueRect.isEmpty()) return;
		// Reverses the touch mapping: saturation runs across, value is inverted down the square,
		// and hue runs down the bar.
		selectorX = svRect.left + hsv[1] * svRect.width();
		selectorY = svRect.top + (1f - hsv[2]) * svRect.height();
		hueSelectorY = hueRect.top + (hsv[0] / 360f) * hueRect.height();
	}

	public void setOnColorChangedListener(OnColorChangedListener l) {
		this.listener = l;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		// Only moves the markers and redraws; unlike touch changes, this does not notify the
		// listener.
		Color.colorToHSV(color, hsv);
		this.color = color;
		this.updateSelectorPositions();
		invalidate();
	}
}
