/*
 * Holds either the flashlight_colors SharedPreferences or a color dialog in one Object field,
 * depending on which constructor built it.
 */
package app.ui.colorpicker;

import android.content.Context;

import listeners.OnColorChangedListener;

public final class ColorPrefs implements OnColorChangedListener {
    public final Object prefs;

    public ColorPrefs(Context context) {
        this.prefs = context.getSharedPreferences("flashlight_colors", Context.MODE_PRIVATE);
    }

    public ColorPrefs(ColorPickerDialog dialog) {
        this.prefs = dialog;
    }
}
