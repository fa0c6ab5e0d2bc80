/*
 * Switches the phone's torch through CameraManager and runs SOS and strobe as chains of delayed
 * posts on a main-thread handler; each step sets the torch and then posts the next step. A step
 * that cannot set the torch tells the listener and posts nothing, which ends its chain. None of
 * the start methods removes pending posts, so stopAll has to run before a mode switch, or two
 * chains drive the torch at once.
 */
package flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Drives the torch of the first camera with a flash unit: steady, SOS and strobe. Timed modes run
 * on handler, so stopAll ends them by dropping its pending work.
 */
public class FlashController {
    /** Morse unit length of the SOS signal. */
    public static final long SOS_UNIT_MS = 200;
    /** SOS in units, lit and dark in turn: ... --- ... and seven dark units before it repeats. */
    public static final int[] SOS_PATTERN = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1, 7};

    public final Context context;
    /**
     * Bound to the main looper, so every step and every listener callback runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FlashListener listener;
    /** Strobe flashes a second; the frequency bar sets it. */
    public int strobeFrequency = 5;

    public FlashController(Context context) {
        this.context = context;
    }

    public final void torchOn() {
        torch(true);
    }

    public final void startSos() {
        sosStep(0);
    }

    public final void startStrobe() {
        strobeStep(true);
    }

    public final void setStrobeFrequency(int frequency) {
        strobeFrequency = frequency;
    }

    /** Drops pending work and turns the torch off; it does not call the listener back. */
    public final void stopAll() {
        handler.removeCallbacksAndMessages(null);
        setTorch(false);
    }

    public final void sosStep(int index) {
        if (torch(index % 2 == 0)) {
            // Even indices light the torch and odd ones darken it, each for its own number of
            // units. For example, index 5 is dark for 3 × 200 = 600 ms, and index 17 is dark for
            // 1400 ms before the index wraps to 0.
            handler.postDelayed(() -> sosStep((index + 1) % SOS_PATTERN.length), SOS_PATTERN[index] * SOS_UNIT_MS);
        }
    }

    public final void strobeStep(boolean lit) {
        // Integer division: at 5 a second each half lasts 100 ms, and at 3 a second each half
        // lasts 166 ms. A new frequency takes effect only from the next post, because the pending
        // step keeps its old delay.
        if (torch(lit)) {
            // Lit and dark take half a period each.
            handler.postDelayed(() -> strobeStep(!lit), 500 / strobeFrequency);
        }
    }

    /** Sets the torch, telling the listener when it cannot. */
    public final boolean torch(boolean on) {
        if (setTorch(on)) {
            return true;
        }
        if (listener != null) {
            // The false return is what stops the SOS and strobe chains after the listener has
            // reset the controls.
            listener.resetToggles();
        }
        return false;
    }

    public final boolean setTorch(boolean on) {
        // Looked up on every call, so cameras added after construction are still found.
        CameraManager manager = context.getSystemService(CameraManager.class);
        try {
            for (String id : manager.getCameraIdList()) {
                // The first camera whose FLASH_INFO_AVAILABLE is true is used, and a null value
                // counts as no flash. When no camera has a flash, the loop ends and false is
                // returned.
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    return true;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // The camera refused; reported as not set.
        }
        return false;
    }
}
