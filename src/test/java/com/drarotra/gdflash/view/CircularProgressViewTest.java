/*
 * Checks CircularProgressView's progress range and drawing. setProgress clamps values to 0 to 100.
 * onDraw on a 200 by 200 view draws a grey track circle and then an orange arc starting at the
 * top. The draws are captured by a Canvas subclass that logs only drawCircle and drawArc calls.
 */
package com.drarotra.gdflash.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressViewTest {
    private final CircularProgressView view = new CircularProgressView(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet().build());

    @Test
    public void progressIsClamped() {
        view.setProgress(150);
        assertEquals(100f, view.getProgress(), 0f);
        view.setProgress(-5);
        assertEquals(0f, view.getProgress(), 0f);
    }

    @Test
    public void drawsTrackAndQuarterArcFromTwelve() {
        List<String> drawn = new ArrayList<>();
        // Only these two kinds of draw call are recorded, so any other drawing is not checked.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(String.format("circle %.0f %.0f %.0f %08X", cx, cy, radius, paint.getColor()));
            }

            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                drawn.add(String.format("arc %s %.0f %.0f %08X", oval.toShortString(), startAngle, sweepAngle, paint.getColor()));
            }
        };
        view.layout(0, 0, 200, 200);
        view.setProgress(25);
        view.onDraw(canvas);
        // Centre 100 and radius 92 leave an 8-pixel inset, matching the arc's oval from 8 to 192.
        // -90 degrees is twelve o'clock, and 25 percent sweeps 25 × 360 / 100 = 90 degrees.
        assertEquals(List.of("circle 100 100 92 FF616161", "arc [8.0,8.0][192.0,192.0] -90 90 FFFF9800"), drawn);
    }
}
