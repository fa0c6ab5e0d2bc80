/*
 * Shows a color picker dialog that sets the starting color beside the one being chosen. onCreate
 * binds the layout views and gives the picker and five preset swatches listeners that point back
 * to this dialog. It also wires cancel and OK to ColorDialogButtonListener. refreshColors redraws
 * both hex labels and swatches, and it repaints the activity root layout live when
 * previewActivityRef is set. Both activity references start null, and while they stay null the
 * dialog neither previews nor saves.
 */
package app.ui.colorpicker;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.ui.activityref.ActivityHolder;

import com.drarotra.gdflash.R;
import com.drarotra.gdflash.act.FlashlightSettingsActivity;
import com.drarotra.gdflash.view.ColorPickerView;

public final class ColorPickerDialog extends Dialog {
    /**
     * Target of OK, which stores the chosen color into it when non-null.
     */
    public ActivityHolder activityRef;
    /**
     * Target of the live preview and of the restore on cancel.
     */
    public ActivityHolder previewActivityRef;
    public ColorPickerView picker;
    public TextView hexValueText;
    public TextView originalHexText;
    public View originalColorView;
    public View newColorView;
    public TextView cancelButton;
    public TextView okButton;
    public View[] presetViews;

    /**
     * One color per preset view, in the same order as colorPreset1 to colorPreset5.
     */
    public final int[] presetColors = {
        0xFF8A2BE2,
        0xFFFF4444,
        0xFF2196F3,
        0xFF4CAF50,
        0xFFFFC107
    };

    public final int initialColor;
    /**
     * Starts equal to initialColor; OK saves whatever value it holds at that moment.
     */
    public int selectedColor;

    public ColorPickerDialog(FlashlightSettingsActivity context, int initialColor) {
        super(context);
        this.initialColor = initialColor;
        this.selectedColor = initialColor;
    }

    public final void refreshColors() {
        // Masking drops the alpha byte, so 0xFF8A2BE2 shows as #8A2BE2, and %06X keeps leading
        // zeros, so 0xFF0000FF shows as #0000FF.
        String originalHex = String.format("#%06X", 0xFFFFFF & initialColor);
        String newHex = String.format("#%06X", 0xFFFFFF & selectedColor);
        // The null checks let this run even before onCreate has bound the views.
        if (originalHexText != null) originalHexText.setText(originalHex);
        if (hexValueText != null) hexValueText.setText(newHex);
        if (originalColorView != null)
            originalColorView.setBackgroundTintList(ColorStateList.valueOf(initialColor));
        if (newColorView != null)
            newColorView.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
        if (previewActivityRef != null) {
            FlashlightSettingsActivity previewActivity = previewActivityRef.activity;
            previewActivity.rootLayout.setBackgroundColor(selectedColor);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_color_picker);

        picker = (ColorPickerView) findViewById(R.id.colorPickerView);
        hexValueText = (TextView) findViewById(R.id.tvColorValue);
        originalHexText = (TextView) findViewById(R.id.tvOriginalColorValue);
        originalColorView = findViewById(R.id.originalColorView);
        newColorView = findViewById(R.id.newColorView);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        okButton = (TextView) findViewById(R.id.btnOk);

        presetViews = new View[5];
        presetViews[0] = findViewById(R.id.colorPreset1);
        presetViews[1] = findViewById(R.id.colorPreset2);
        presetViews[2] = findViewById(R.id.colorPreset3);
        presetViews[3] = findViewById(R.id.colorPreset4);
        presetViews[4] = findViewById(R.id.colorPreset5);

        picker.setColor(selectedColor);
        picker.setOnColorChangedListener(new ColorPrefs(this));

        for (int i = 0; i < presetViews.length; i++) {
            final int idx = i;
            int colorVal = presetColors[idx];
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(colorVal);
            // Each swatch is drawn as an oval filled with its preset color and given a 4-pixel
            // dark gray outline.
            shape.setStroke(4, 0xFF424242);
            presetViews[idx].setBackground(shape);
            presetViews[idx].setOnClickListener(new PresetColorListener(colorVal, 1, this));
        }

        cancelButton.setOnClickListener(new ColorDialogButtonListener(this, 0));

        okButton.setOnClickListener(new ColorDialogButtonListener(this, 1));

        // Runs last so every bound view shows the starting color and any preview applies at once.
        refreshColors();
    }
}
