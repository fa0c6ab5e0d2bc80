/*
 * Builds a fresh ColorPickerDialog on every click, seeded with the settings activity's current
 * backgroundColor, then attaches one holder of that activity as both its save and preview
 * reference.
 */
package ui;

import android.view.View;

import app.ui.activityref.ActivityHolder;
import app.ui.colorpicker.ColorPickerDialog;

import com.drarotra.gdflash.act.FlashlightSettingsActivity;

/**
 * Opens the colour picker on the screen light's current colour; the dialog saves through, and
 * previews on, the same activity.
 */
public final class ColorButtonListener implements View.OnClickListener {
    public final int kind;
    public final FlashlightSettingsActivity activity;

    public ColorButtonListener(int kind, FlashlightSettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(activity, activity.backgroundColor);
        dialog.activityRef = new ActivityHolder(activity);
        dialog.previewActivityRef = dialog.activityRef;
        // Both references are set before show, so the dialog has them from its first display.
        dialog.show();
    }
}
