/*
 * Makes a clicked preset swatch the colour picker dialog's selection. It moves the picker to the
 * swatch's colour, records that colour as the dialog's selectedColor, and then refreshes the
 * dialog's colour display.
 */
package app.ui.colorpicker;

import android.view.View;

/**
 * Kind 1: a preset swatch; a click makes its colour the dialog's selection.
 */
public final class PresetColorListener implements View.OnClickListener {
    public final int color;
    public final int kind;
    public final ColorPickerDialog dialog;

    public PresetColorListener(int color, int kind, ColorPickerDialog dialog) {
        this.color = color;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.picker.setColor(color);
        dialog.selectedColor = color;
        dialog.refreshColors();
    }
}
