/*
 * Runs the flashlight screen. Four controls share ControlClickListener with indexes 0 to 3, a
 * frequency slider starts hidden, and a FlashController reports back through this activity as its
 * FlashListener. On creation the activity checks the camera permission and, when it is missing,
 * requests it with code 100, which onRequestPermissionsResult answers with a toast. resetToggles
 * clears all three mode flags, stops the controller, hides the slider and recolors the icons.
 * onPause calls resetToggles, and onDestroy also clears the controller's pending handler work.
 */
package com.drarotra.gdflash;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import appbase.BaseActivity;

import controls.ControlClickListener;
import controls.FrequencyChangeListener;

import flash.FlashController;
import flash.FlashListener;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;

import platform.PlatformVersion;

import support.NotificationHelper;

public class MainActivity extends BaseActivity implements FlashListener {
    public static final int MODE_NONE = 0;
    public ImageView flashlightView, phoneFlashView, strobeView;
    public TextView sosView;
    public FlashController flashController;
    public SeekBar frequencySeekBar;

    /**
     * These three flags drive icon tint in updateIconColors, and within this class only
     * resetToggles sets them.
     */
    public boolean flashOn = false;
    public boolean sosOn = false;
    public boolean strobeOn = false;

    public final void resetToggles() {
        flashOn = false;
        sosOn = false;
        strobeOn = false;
        flashController.stopAll();
        frequencySeekBar.setVisibility(View.GONE);
        updateIconColors();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        flashlightView = (ImageView) findViewById(R.id.ivFlashlight);
        phoneFlashView = (ImageView) findViewById(R.id.ivPhoneFlash);
        sosView = (TextView) findViewById(R.id.tvSos);
        strobeView = (ImageView) findViewById(R.id.ivStrobe);
        frequencySeekBar = (SeekBar) findViewById(R.id.seekBarFrequency);
        frequencySeekBar.setVisibility(View.GONE);

        flashController = new FlashController(this);
        // Set right after construction so callbacks from the controller reach this activity.
        flashController.listener = this;

        // Index 0 is the only slot of the one-entry permission array below.
        Integer notificationIndex = 0;
        flashlightView.setOnClickListener(new ControlClickListener(this, 0));
        phoneFlashView.setOnClickListener(new ControlClickListener(this, 1));
        sosView.setOnClickListener(new ControlClickListener(this, 2));
        strobeView.setOnClickListener(new ControlClickListener(this, 3));

        frequencySeekBar.setOnSeekBarChangeListener(new FrequencyChangeListener(this));

        // Camera permission check; the notification branch only applies to POST_NOTIFICATIONS.
        boolean atLeastT = PlatformVersion.isAtLeastT();
        Context context = flashController.context;
        int permissionState;
        if (!atLeastT && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.CAMERA")) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            boolean notificationsEnabled;
            // From API 24 the notification manager reports the setting directly; older releases
            // query app ops through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationsEnabled = notificationHelper.manager.areNotificationsEnabled();
            } else {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Class[] paramTypes = new Class[3];
                    paramTypes[1] = paramTypes[0] = int.class;
                    paramTypes[2] = String.class;
                    // checkOpNoThrow returns the app-op mode for this uid and package; any mode
                    // other than 0, which means allowed, counts as disabled.
                    if (((Integer) appOpsClass.getMethod("checkOpNoThrow", paramTypes)
                            .invoke(appOps,
                            Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class))
                            .intValue()), Integer.valueOf(uid), packageName)).intValue() != 0) {
                        notificationsEnabled = false;
                    } else {
                        notificationsEnabled = true;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    // If any reflection step fails, notifications are treated as enabled.
                    notificationsEnabled = true;
                }
            }
            permissionState = notificationsEnabled ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        } else {
            permissionState = context.checkPermission("android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid());
        }

        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {"android.permission.CAMERA"};
            HashSet alreadyGranted = new HashSet<>();
            // Rejects an empty permission name before building the request.
            if (TextUtils.isEmpty(permissions[0])) {
                String message = "Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values";
                throw new IllegalArgumentException(message);
            }
            // Before API 33 POST_NOTIFICATIONS is not a runtime permission, so its index is marked
            // as already settled.
            if (!PlatformVersion.isAtLeastT() && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                alreadyGranted.add(notificationIndex);
            }
            int size = alreadyGranted.size();
            String[] remaining = size > 0 ? new String[1 - size] : permissions;
            if (size > 0) {
                // When every entry is settled there is nothing to request, so the method returns
                // here.
                if (size == 1) {
                    return;
                }
                if (!alreadyGranted.contains(notificationIndex)) {
                    remaining[0] = permissions[0];
                }
            }
            // Request code 100 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (flashController != null) {
            flashController.stopAll();
            // Removing all callbacks and messages keeps anything still queued on the controller's
            // handler from running after destruction.
            flashController.handler.removeCallbacksAndMessages(null);
        }
    }

    public final void updateIconColors() {
        // Active modes use the timer_orange color and inactive ones white.
        int activeColor = ContextCompat.getColor(this, R.color.timer_orange);
        int inactiveColor = ContextCompat.getColor(this, android.R.color.white);

        flashlightView.setColorFilter(flashOn ? activeColor : inactiveColor);
        sosView.setTextColor(sosOn ? activeColor : inactiveColor);
        strobeView.setColorFilter(strobeOn ? activeColor : inactiveColor);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (flashController != null) {
            // Guarded because resetToggles dereferences the controller.
            resetToggles();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result is read, since the request asks for the camera permission
            // alone; an empty array, as on a cancelled request, counts as denied.
            boolean camera = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (camera) {
                // A grant shows a short toast and a denial shows a long one.
                Toast.makeText(this, "相机权限已授予", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "需要相机权限才能使用手电筒功能", Toast.LENGTH_LONG).show();
            }
        }
    }
}
