/*
 * Robolectric tests of the screen-light activity and its colour picker. They cover the colour
 * saved in the flashlight_colors preferences, full brightness while the screen is shown, picking
 * by touch and by preset with a live preview, and cancel versus OK. The shown colour is read from
 * the root layout's ColorDrawable background. The picker is reached by clicking the colour button
 * and taking the latest dialog.
 */
package com.drarotra.gdflash.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.ui.colorpicker.ColorPickerDialog;

import com.drarotra.gdflash.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashlightSettingsActivityTest {
    /**
     * The same preferences file the activity reads, with mode 0 (MODE_PRIVATE). Robolectric resets
     * it between tests, so each test starts empty.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("flashlight_colors", 0);

    private static int shown(FlashlightSettingsActivity activity) {
        // The cast assumes the background is a plain ColorDrawable.
        return ((ColorDrawable) activity.rootLayout.getBackground()).getColor();
    }

    private static ColorPickerDialog openPicker(FlashlightSettingsActivity activity) {
        activity.colorChangeButton.performClick();
        // Each click builds a new dialog, so the latest dialog is the one just opened.
        return (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void touch(ColorPickerView picker, float x, float y) {
        // Sends a single ACTION_DOWN at (x, y) straight to onTouchEvent, with no dispatch through
        // a window.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void opensFullBrightInTheSavedColourAndGivesBrightnessBack() {
        ActivityController<FlashlightSettingsActivity> controller = Robolectric.buildActivity(FlashlightSettingsActivity.class).setup();
        FlashlightSettingsActivity activity = controller.get();
        // 0xFF27C3D0 is the colour shown when nothing is saved.
        assertEquals(0xFF27C3D0, shown(activity));
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(1f, window.screenBrightness, 0f);
        // Brightness 1 means full brightness while the screen light shows, and FLAG_FULLSCREEN has
        // to be set.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.pause().stop().destroy();
        // After destroy the override is released back to BRIGHTNESS_OVERRIDE_NONE, so the system
        // brightness applies again.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);

        // commit writes synchronously, so the value is stored before the next activity reads it.
        saved.edit().putInt("background_color", 0xFF4CAF50).commit();
        assertEquals(0xFF4CAF50, shown(Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get()));
    }

    @Test
    public void pickerOpensOnTheCurrentColour() {
        ColorPickerDialog dialog = openPicker(Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get());
        assertTrue(dialog.isShowing());
        // The original and live hex texts both start as the activity's colour, written as #RRGGBB
        // without alpha.
        assertEquals("#27C3D0", dialog.originalHexText.getText().toString());
        assertEquals("#27C3D0", dialog.hexValueText.getText().toString());
    }

    @Test
    public void touchesInSquareAndHueBarPickAndPreview() {
        FlashlightSettingsActivity activity = Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get();
        ColorPickerDialog dialog = openPicker(activity);
        ColorPickerView picker = dialog.picker;
        // Gives the picker a 500 by 300 size so its rectangles have real bounds to touch.
        picker.layout(0, 0, 500, 300);
        float[] hsv = new float[3];
        // The hue of the opening colour, which the touch in the square keeps.
        Color.colorToHSV(0xFF27C3D0, hsv);

        touch(picker, picker.svRect.centerX(), picker.svRect.centerY());
        // The centre of the square gives saturation and value of 0.5, while the hue stays that of
        // #27C3D0.
        int square = Color.HSVToColor(new float[] {hsv[0], 0.5f, 0.5f});
        assertEquals(square, dialog.selectedColor);
        // %06X on the low 24 bits drops the alpha, matching the six-digit text.
        assertEquals(String.format("#%06X", 0xFFFFFF & square), dialog.hexValueText.getText().toString());
        // The activity's background follows at once, before OK is pressed.
        assertEquals(square, shown(activity));

        touch(picker, picker.hueRect.centerX(), picker.hueRect.centerY());
        // The centre of the hue bar gives hue 180, while saturation and value stay at 0.5 from the
        // square.
        int hue = Color.HSVToColor(new float[] {180f, 0.5f, 0.5f});
        assertEquals(hue, dialog.selectedColor);
        assertEquals(hue, shown(activity));
        // The original text keeps the colour the picker opened on.
        assertEquals("#27C3D0", dialog.originalHexText.getText().toString());
    }

    @Test
    public void presetSelectsItsColour() {
        ColorPickerDialog dialog = openPicker(Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get());
        // Preset index 2 is 0xFF2196F3; the selection, the picker and the hex text all follow it.
        dialog.presetViews[2].performClick();
        assertEquals(0xFF2196F3, dialog.selectedColor);
        assertEquals(0xFF2196F3, dialog.picker.getColor());
        assertEquals("#2196F3", dialog.hexValueText.getText().toString());
    }

    @Test
    public void cancelRestoresAndOkSaves() {
        FlashlightSettingsActivity activity = Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get();
        ColorPickerDialog dialog = openPicker(activity);
        dialog.presetViews[0].performClick();
        // Cancel after choosing a preset restores the opening colour on the activity and saves
        // nothing.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF27C3D0, shown(activity));
        assertFalse(saved.contains("background_color"));

        // The same activity can open the picker again after a cancel.
        dialog = openPicker(activity);
        dialog.presetViews[3].performClick();
        // OK saves preset 3, 0xFF4CAF50, under background_color, and a new activity opens in that
        // colour.
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF4CAF50, saved.getInt("background_color", 0));
        assertEquals(0xFF4CAF50, shown(Robolectric.buildActivity(FlashlightSettingsActivity.class).setup().get()));
    }
}
