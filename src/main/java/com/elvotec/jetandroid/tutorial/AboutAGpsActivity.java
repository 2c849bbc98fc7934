/*
 * Shows the activity_account_creation_agps layout and wires its navigate text view so that a tap
 * passes this activity and its class to AppNavUtil.advanceAccountCreation.
 */
package com.elvotec.jetandroid.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AppNavUtil;

public class AboutAGpsActivity extends BaseActivity {

	private TextView navigateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_creation_agps);

		navigateView = (TextView) findViewById(R.id.navigate);
		navigateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getClass() gives the runtime class, so a subclass would pass its own class
				// rather than AboutAGpsActivity.
				AppNavUtil.advanceAccountCreation(AboutAGpsActivity.this, AboutAGpsActivity.this.getClass());
			}
		});
	}

}
