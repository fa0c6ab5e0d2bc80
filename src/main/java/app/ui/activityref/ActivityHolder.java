/*
 * Wraps a settings activity reference so color dialogs can reach its layout and preferences.
 */
package app.ui.activityref;

import com.drarotra.gdflash.act.FlashlightSettingsActivity;

public final class ActivityHolder {
    public final FlashlightSettingsActivity activity;

    public ActivityHolder(FlashlightSettingsActivity activity) {
        this.activity = activity;
    }
}
