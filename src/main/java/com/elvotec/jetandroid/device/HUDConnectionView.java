/*
 * Custom relative layout that, once its children are inflated, looks up the status labels, the
 * icon, a clickable container and a nested connected view, and turns a tap on the container into a
 * connect request on its listener.
 */
package com.elvotec.jetandroid.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class HUDConnectionView extends RelativeLayout {
	
	HUDConnectedView connectedView;
	TextView statusText, subtitleText;
	ImageView statusIcon;
	ViewGroup container;
	boolean initialized = false;
	ViewListener viewListener;

	public HUDConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		statusText    = (TextView) findViewById(R.id.statusText);
		subtitleText  = (TextView) findViewById(R.id.subtitleText);
		statusIcon    = (ImageView) findViewById(R.id.statusIcon);
		container     = (ViewGroup) findViewById(R.id.connectionContainer);
		
		// Each tap calls viewListener directly, so a listener must be assigned before the
		// container can be tapped.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewListener.onConnectRequested();
			}
		});
		
		connectedView = (HUDConnectedView) findViewById(R.id.connectedView);
	}
	
	/**
	 * These are the callbacks the view raises for user actions; of them, only onConnectRequested
	 * is invoked by the code here.
	 */
	public interface ViewListener {
		void onConnectRequested();
		void onDisconnectRequested();
		void onSettingsRequested();
		void onPairRequested();
		void onSyncRequested();
		void onForgetRequested();
	}
}
