package com.elvotec.jetandroid.main;

import javax.inject.Inject;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.hudsync.FirmwareUpdateMetadata;

/**
 * Shows the firmware version of a HUD update and fades in
 * the progress view and the done button.
 */

public class HudUpdateActivity extends DaggerActivity {
    @Inject
    Profile profile;

    private TextView versionText;
    View progressView;
    View doneButton;
    private CheckBox autoUpdateCheckBox;

    private FirmwareUpdateMetadata firmwareMetadata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hud_update);

        progressView =  findViewById(R.id.progress_view);
        versionText = (TextView) findViewById(R.id.version_text);
        doneButton = findViewById(R.id.update_done);
        // The done button only finishes the activity.
        doneButton.setOnClickListener(new HudUpdateActivity$1(this));

        autoUpdateCheckBox = (CheckBox) findViewById(R.id.check_autoupdate);
        autoUpdateCheckBox.setOnCheckedChangeListener(new HudUpdateActivity$2(this));
        autoUpdateCheckBox.setVisibility(View.GONE);

        // Retrieve your parcelable from the intent
        firmwareMetadata = getIntent().getParcelableExtra(FirmwareUpdateMetadata.extraKey);

        // Without metadata in the intent, version_text keeps its layout text.
        if(firmwareMetadata != null){
            versionText.setText(firmwareMetadata.displayName);
        }

        // hide the views until they fade in
        progressView.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the layout space reserved, so nothing shifts when the
        // views fade in.
        doneButton.setVisibility(View.INVISIBLE);
        autoUpdateCheckBox.setVisibility(View.GONE);

        // fade in the progress view, then the done button
        new Handler().postDelayed(new HudUpdateActivity$3(this), 300);
        // The progress view fades in at 300 ms and the done button at 1500 ms, so the button shows
        // 1.2 s after the progress view.
        new Handler().postDelayed(new HudUpdateActivity$4(this), 1500);

    }

}
