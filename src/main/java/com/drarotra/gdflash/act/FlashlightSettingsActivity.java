/*
 * Shows a full-screen, maximum-brightness screen filled with a stored background color, with one
 * button whose click handler receives the activity. onCreate and onResume both call
 * applyFullscreen, which hides the system bars and raises window brightness to full. onDestroy
 * hands brightness back to the system setting.
 */
package com.drarotra.gdflash.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.colorpicker.ColorPrefs;

import com.google.android.material.button.MaterialButton;
import com.drarotra.gdflash.R;

import appbase.BaseActivity;
import ui.ColorButtonListener;

public class FlashlightSettingsActivity extends BaseActivity {

	public static final int ZERO = 0;

	public ConstraintLayout rootLayout;
	public MaterialButton colorChangeButton;
	public ColorPrefs preferences;
	public int backgroundColor;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyFullscreen();
		setContentView(R.layout.activity_flashlight_settings);
		rootLayout = (ConstraintLayout) findViewById(R.id.rootLayout);
		colorChangeButton = (MaterialButton) findViewById(R.id.btnChangeColor);
		preferences = new ColorPrefs(FlashlightSettingsActivity.this);
		// Reads the saved color from the SharedPreferences held by ColorPrefs, falling back to the
		// given default when nothing is stored under that key.
		backgroundColor = ((SharedPreferences) preferences.prefs).getInt("background_color", -14171184);
		colorChangeButton.setOnClickListener(new ColorButtonListener(3, FlashlightSettingsActivity.this));
		// The layout fills the whole screen, so the root's background is the color the user sees.
		rootLayout.setBackgroundColor(backgroundColor);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Clearing the override returns screen brightness to the system level once the activity
		// ends.
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(layout);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reapplied on every resume so the hidden bars and full brightness come back after the
		// user leaves and returns.
		applyFullscreen();
	}

	public final void applyFullscreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
			  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// 1f is the top of the window brightness range of 0 to 1.
		layout.screenBrightness = 1f;
		getWindow().setAttributes(layout);
	}
}
