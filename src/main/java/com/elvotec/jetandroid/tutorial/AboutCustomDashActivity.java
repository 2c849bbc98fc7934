/*
 * Shows the custom-dash screen, where tapping the custom_dash view starts a sync through
 * hudConfigManager, and closes itself as soon as the HUD state listener reports any state other
 * than CONNECTED. The listener is started at the end of onCreate and stopped in onDestroy.
 */
package com.elvotec.jetandroid.tutorial;

import javax.inject.Inject;

import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.EngageHUDStateListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class AboutCustomDashActivity extends DaggerActivity {

	/**
	 * Package-private rather than private because AboutCustomDashActivity$$InjectAdapter assigns
	 * it directly in injectMembers.
	 */
	@Inject
	HUDConfigManager hudConfigManager;
	
	private View customDashView;
	private EngageHUDStateListener hudStateListener = new EngageHUDStateListener() {
		@Override
		public final void onStateChanged(HUDStateUpdateListener.HUD_STATE state, HUDInfo hudInfo) {
			// A CONNECTED update does nothing; every other state ends the activity.
			if (state != HUDStateUpdateListener.HUD_STATE.CONNECTED) {
				AboutCustomDashActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uplink_custom_dash);
		
		setUpEnabled(true);
		
		customDashView = findViewById(R.id.custom_dash);
		customDashView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hudConfigManager.startSync();
			}
		});

		hudStateListener.start(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// Paired with start(this) in onCreate.
		hudStateListener.stop();
	}
	
}
