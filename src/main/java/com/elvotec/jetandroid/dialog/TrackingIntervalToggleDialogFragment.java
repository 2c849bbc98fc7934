/*
 * Dialog that lists tracking intervals for the parent LiveFragment; it must be nested in that
 * fragment because onCreateDialog casts the parent. Choosing a row goes through
 * ToggleIntervalAdapter, which starts tracking and then calls onIntervalSelected to close the
 * dialog. The cancel button instead turns friend tracking off.
 */
package com.elvotec.jetandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.live.LiveFragment;

/**
 * Displays a view with interval options to be selected from.
 */
public class TrackingIntervalToggleDialogFragment extends BaseDialogFragment implements ToggleIntervalAdapter$AdapterListener {
    public static final String TAG = TrackingIntervalToggleDialogFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Sizing from the shorter screen side keeps the dialog on screen in either orientation: on
        // a 1080x1920 screen the window is 1000 wide and 1080 tall.
        int max = Math.min(dm.widthPixels, dm.heightPixels);
        int padding = 80;
        getDialog().getWindow().setLayout(max - padding, max);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom view holds both the list and the cancel button, so the builder adds no
        // buttons of its own.
        final View v = activity.getLayoutInflater().inflate(R.layout.dialog_fragment_toggle_tracking_interval, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final LiveFragment liveFragment = ((LiveFragment) getParentFragment());

        final ToggleIntervalAdapter adapter = new ToggleIntervalAdapter(activity, liveFragment, this, getResources().getStringArray(R.array.live_tracking_interval_labels));
        ListView intervalList = (ListView) v.findViewById(R.id.intervalList);

        intervalList.setAdapter(adapter);

        Button cancel = (Button) v.findViewById(R.id.view_tracking_interval_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling turns tracking off with interval 0 instead of leaving the earlier
                // setting in place.
                liveFragment.setFriendTracking(false, 0);
                getDialog().dismiss();
            }
        });

        builder.setView(v);
        return builder.create();
    }

    @Override
    public final void onIntervalSelected() {
        getDialog().dismiss();
    }
}
