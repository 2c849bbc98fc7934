/*
 * Supplies one clickable text row per label to a list. A row click turns friend tracking on with
 * the interval at the same position, saves that interval as the tracking preference and tells the
 * listener. Labels come from the caller, while intervals come from the live_tracking_intervals
 * resource array, so the two arrays are paired by index.
 */
package com.elvotec.jetandroid.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.live.LiveFragment;
import com.elvotec.jetandroid.typeface.TypefaceTextView;
import com.elvotec.jetandroid.util.InputValidationUtil;
import com.elvotec.jetandroid.util.PrefUtil;

/**
 * Presents the live tracking options for display in the {@link TrackingIntervalToggleDialogFragment}.
 */
public class ToggleIntervalAdapter extends BaseAdapter {
    private Context         context;
    LiveFragment            fragment;
    private String[]        labels;

    /** The corresponding intervals for the labels listed. */
    int[]                        intervals;
    ToggleIntervalAdapter$AdapterListener listener;

    public ToggleIntervalAdapter(@NonNull Context context, @NonNull LiveFragment fragment, @NonNull ToggleIntervalAdapter$AdapterListener listener, @NonNull String[] labels) {
        this.context = context;
        this.fragment = fragment;
        this.labels = labels;
        this.listener = listener;
        // A click at position i reads intervals[i], so this array needs an entry for every label
        // position.
        intervals = this.context.getResources().getIntArray(R.array.live_tracking_intervals);
    }

    @Override
    public int getCount() {
        // A null labels array gives an empty list.
        return (labels != null) ? labels.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions that fail isValidIndex give null here, which then becomes the row text.
        return InputValidationUtil.isValidIndex(labels, position) ? labels[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ToggleIntervalAdapter.ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view tag, which avoids another inflate
        // and findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_item_tracking_interval, null);

            holder = new ToggleIntervalAdapter.ViewHolder();

            holder.label = (TypefaceTextView) convertView.findViewById(R.id.view_item_tracking_interval_label);

            convertView.setTag(holder);

        } else {
            holder = (ToggleIntervalAdapter.ViewHolder) convertView.getTag();
        }

        holder.label.setText((String) getItem(position));
        // The listener is replaced on every bind, so a recycled row acts for its current position
        // and not the one it was first built for.
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int interval = intervals[position];
                fragment.setFriendTracking(true, interval );
                // Tracking starts and the choice is saved before the listener runs, because the
                // listener closes the dialog.
                PrefUtil.setTrackingInterval(fragment.activity, interval );
                listener.onIntervalSelected();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TypefaceTextView label;

    }

}
