package com.google.android.material.datepicker;

import android.view.View;

import app.ui.colorpicker.ColorPickerDialog;

/**
 * Kind 1: a preset swatch; a click makes its colour the dialog's selection.
 */
public final class y_2 implements View.OnClickListener {
    public final int color;
    public final int kind;
    public final ColorPickerDialog dialog;

    public y_2(int color, int kind, ColorPickerDialog dialog) {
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
