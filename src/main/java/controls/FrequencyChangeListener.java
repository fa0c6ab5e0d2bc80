/*
 * Passes every progress change of the frequency bar straight to the FlashController as the strobe
 * rate in flashes a second, whether the user or code moved the bar. The touch start and stop
 * callbacks do nothing.
 */
package controls;

import android.widget.SeekBar;

import com.drarotra.gdflash.MainActivity;

/**
 * The frequency bar's progress is the strobe's flashes a second.
 */
public final class FrequencyChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public FrequencyChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.flashController.setStrobeFrequency(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
