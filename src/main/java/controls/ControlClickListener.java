/*
 * Handles clicks on the main screen's mode controls, chosen by kind. For torch, SOS and strobe it
 * first records whether that mode was on, then switches every mode off through the activity's
 * resetToggles. Only if the mode was off does it set the mode's flag and start it through the
 * activity's FlashController, so a second click on a running mode just stops it. Icon colours are
 * refreshed after every click.
 */
package controls;

import android.content.Intent;
import android.view.View;

import com.drarotra.gdflash.MainActivity;
import com.drarotra.gdflash.act.FlashlightSettingsActivity;

import flash.FlashController;

/**
 * Kind 0 toggles the torch, 1 opens the screen light, 2 toggles SOS and 3 toggles the strobe.
 * Modes exclude each other, so every mode goes off before the clicked one comes on.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ControlClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        FlashController controller = activity.flashController;
        boolean wasOn;
        switch (kind) {
            case 0:
                wasOn = activity.flashOn;
                // Clearing every mode before starting one keeps the modes exclusive, so the torch
                // and strobe never run together.
                activity.resetToggles();
                if (!wasOn) {
                    // The flag is set first, so a torch that fails can clear it again.
                    activity.flashOn = true;
                    controller.torchOn();
                }
                break;
            case 1:
                activity.startActivity(new Intent(activity, FlashlightSettingsActivity.class));
                break;
            case 2:
                wasOn = activity.sosOn;
                activity.resetToggles();
                if (!wasOn) {
                    activity.sosOn = true;
                    controller.startSos();
                }
                break;
            // default catches kind 3 and any other value, so an unknown kind behaves as strobe.
            default:
                wasOn = activity.strobeOn;
                activity.resetToggles();
                if (!wasOn) {
                    activity.strobeOn = true;
                    // The frequency bar is shown only when strobe is started, so its rate can be
                    // set while strobe runs.
                    activity.frequencySeekBar.setVisibility(View.VISIBLE);
                    controller.startStrobe();
                }
                break;
        }
        // Runs for every kind, including 1, which changes no flag.
        activity.updateIconColors();
    }
}
