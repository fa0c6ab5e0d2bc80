/*
 * Handles the color dialog's two buttons, and both dismiss it. Action 0 cancels, restoring the
 * activity's saved background color over any live preview. Any other action commits the selected
 * color to the activity field and stores it under background_color.
 */
package app.ui.colorpicker;

import android.content.SharedPreferences;
import android.view.View;

import app.ui.activityref.ActivityHolder;

import com.drarotra.gdflash.act.FlashlightSettingsActivity;

public final class ColorDialogButtonListener implements View.OnClickListener {
    public final int action;
    public final ColorPickerDialog dialog;

    public ColorDialogButtonListener(ColorPickerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ColorPickerDialog dialog = this.dialog;
        switch (action) {
            case 0:
                // Restoring is needed because refreshColors paints the preview activity's root
                // layout with each newly selected color.
                if (dialog.previewActivityRef != null) {
                    ActivityHolder holder = dialog.previewActivityRef;
                    FlashlightSettingsActivity activity = holder.activity;
                    activity.rootLayout.setBackgroundColor(activity.backgroundColor);
                }
                dialog.dismiss();
                break;
            default:
                if (dialog.activityRef != null) {
                    int selectedColor = dialog.selectedColor;
                    ActivityHolder holder = dialog.activityRef;
                    FlashlightSettingsActivity activity = holder.activity;
                    activity.backgroundColor = selectedColor;
                    ((SharedPreferences) activity.preferences.prefs)
                            .edit()
                            .putInt("background_color", selectedColor)
                            .apply();
                }
                dialog.dismiss();
                break;
        }
    }
}
