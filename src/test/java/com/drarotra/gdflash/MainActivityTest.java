/*
 * Robolectric tests of the main screen, driven by clicks, against the shadowed CameraManager. Most
 * tests add camera "0" with a flash unit before setup, then read the torch state straight from the
 * shadow. Timed modes are checked by sampling the torch while advancing the main looper's clock,
 * so each expected string is a timeline with one character per step. One test leaves the flash
 * camera out to show that a failed torch clears every mode.
 */
package com.drarotra.gdflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import com.drarotra.gdflash.act.FlashlightSettingsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same shadowed CameraManager that FlashController looks up, so the torch state the app
     * sets can be read here.
     */
    private final CameraManager cameras = app.getSystemService(CameraManager.class);

    /** The host's part: a phone whose camera "0" has a flash unit. */
    private void addFlashCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Without this call the phone has no flash camera, so setTorch finds nothing and every
        // mode fails.
        shadowOf(cameras).addCamera("0", characteristics);
    }

    private MainActivity start() {
        addFlashCamera();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean torch() {
        // Boolean.TRUE.equals treats a torch that was never set (null) as off.
        return Boolean.TRUE.equals(shadowOf(cameras).getTorchMode("0"));
    }

    /** The torch, sampled once a step of the given length, as 1 lit and 0 dark. */
    private String samples(int count, long stepMs) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Reads before advancing, so the first character is the state right after the click
            // and each later one is stepMs further on.
            seen.append(torch() ? '1' : '0');
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        return seen.toString();
    }

    @Test
    public void launcherOpensWithItsControls() {
        // Resolves the manifest's launcher entry, which shows that MainActivity is the launch
        // target.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.flashlightView.getVisibility());
        assertEquals(View.VISIBLE, activity.phoneFlashView.getVisibility());
        assertEquals(View.VISIBLE, activity.strobeView.getVisibility());
        assertEquals("SOS", activity.sosView.getText().toString());
        assertEquals(View.GONE, activity.frequencySeekBar.getVisibility());
    }

    @Test
    public void cameraPermissionIsAskedOnlyWhenMissing() {
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // On first start CAMERA is not granted, so a request with code 100 is made.
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, String.join(",", request.requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the permission is granted, a new activity makes no request.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void permissionAnswerShowsItsToast() {
        MainActivity activity = start();
        String[] camera = {Manifest.permission.CAMERA};
        activity.onRequestPermissionsResult(100, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("相机权限已授予", ShadowToast.getTextOfLatestToast());
        // A denial and an empty result array both show the same toast text, which differs from the
        // grant's text.
        activity.onRequestPermissionsResult(100, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("需要相机权限才能使用手电筒功能", ShadowToast.getTextOfLatestToast());
        // reset clears the last toast, so the empty-array case has to produce its own toast for
        // the assert to pass.
        ShadowToast.reset();
        activity.onRequestPermissionsResult(100, camera, new int[0]);
        assertEquals("需要相机权限才能使用手电筒功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void torchTurnsOnOrangeAndOffWhite() {
        MainActivity activity = start();
        activity.flashlightView.performClick();
        assertTrue(torch());
        // The icon tint is orange (0xFFFF9800) while the torch is on and white when it is off,
        // both with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(0xFFFF9800, PorterDuff.Mode.SRC_ATOP), activity.flashlightView.getColorFilter());
        activity.flashlightView.performClick();
        assertFalse(torch());
        assertFalse(activity.flashOn);
        assertEquals(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP), activity.flashlightView.getColorFilter());
    }

    @Test
    public void withoutAFlashEveryModeEndsOff() {
        // Built without a flash camera. Each click first sets its flag, so the failed torch call
        // has to clear it again through the controller's listener; the strobe bar also ends
        // hidden.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.flashlightView.performClick();
        assertFalse(activity.flashOn);
        activity.strobeView.performClick();
        assertFalse(activity.strobeOn);
        assertEquals(View.GONE, activity.frequencySeekBar.getVisibility());
    }

    @Test
    public void sosSignalsDotsAndDashesUntilStopped() {
        MainActivity activity = start();
        // Sampling every 200 ms, one character per unit: 34 characters cover the 34-unit cycle
        // (the sum of SOS_PATTERN), and the 35th shows the cycle restarting lit.
        activity.sosView.performClick();
        // ... --- ... in 200 ms units, seven dark units, then again.
        assertEquals("10101" + "000" + "111" + "0" + "111" + "0" + "111" + "000" + "10101" + "0000000" + "1", samples(35, 200));
        activity.sosView.performClick();
        assertFalse(activity.sosOn);
        // After the second click no step is pending, so the next four steps stay dark.
        assertEquals("0000", samples(4, 200));
    }

    @Test
    public void strobeFollowsItsFrequencyBar() {
        MainActivity activity = start();
        // At 5 a second each half lasts 500 / 5 = 100 ms, which is two 50 ms samples.
        activity.strobeView.performClick();
        assertEquals(View.VISIBLE, activity.frequencySeekBar.getVisibility());
        // 5 a second: 100 ms lit, 100 ms dark.
        assertEquals("110011", samples(6, 50));
        activity.frequencySeekBar.setProgress(10);
        // The step pending since the dark switch at 300 ms keeps its old 100 ms delay, so 350 ms
        // is still dark. From 400 ms on, each half lasts 500 / 10 = 50 ms, which gives 0101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("0101", samples(4, 50));
        activity.strobeView.performClick();
        // The second click hides the bar again and ends the chain, so the torch stays dark.
        assertEquals(View.GONE, activity.frequencySeekBar.getVisibility());
        assertEquals("000", samples(3, 50));
    }

    @Test
    public void modesExcludeEachOther() {
        MainActivity activity = start();
        activity.flashlightView.performClick();
        activity.sosView.performClick();
        // The click on SOS cleared the torch flag through resetToggles before starting SOS.
        assertFalse(activity.flashOn);
        assertTrue(activity.sosOn);
        assertFalse(activity.strobeOn);
    }

    @Test
    public void leavingTheScreenTurnsEverythingOff() {
        addFlashCamera();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().strobeView.performClick();
        // Pausing the activity has to stop a running strobe and clear its flag. The three samples
        // over 300 ms show that no pending step relights the torch.
        controller.pause();
        assertFalse(controller.get().strobeOn);
        assertFalse(torch());
        assertEquals("000", samples(3, 100));
    }

    @Test
    public void phoneFlashOpensTheScreenLight() {
        MainActivity activity = start();
        activity.phoneFlashView.performClick();
        // Only the next started intent is checked; the screen-light activity is not created here.
        assertEquals(FlashlightSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
