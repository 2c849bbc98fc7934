/*
 * Spinner adapter over the timeline_filter string array. Dropdown rows use the platform's
 * simple_spinner_dropdown_item layout, while the closed spinner shows an item_timeline_filter row
 * from getView.
 */
package com.elvotec.jetandroid.timeline;

import com.elvotec.jetandroid.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class MainTimelineFragment$FilterSpinnerAdapter extends ArrayAdapter<String> {
    final  MainTimelineFragment outer;

    /**
     * Constructor
     *
     * @param context The current context.
     */
    public MainTimelineFragment$FilterSpinnerAdapter(MainTimelineFragment f, Context context) {
        // The fragment's resources supply the filter labels, so spinner positions match the
        // filterIndex values.
        super(context, android.R.layout.simple_spinner_dropdown_item, f.getResources().getStringArray(R.array.timeline_filter));
        outer = f;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TextView view;
        // A recycled view is reused only when it is a TextView. Otherwise a new row is inflated,
        // whose root must be a TextView for the cast to succeed.
        if (v != null && v instanceof TextView) {
            view = (TextView) v;
        } else {
            view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_timeline_filter , parent, false);
        }
        view.setText(getItem(position));
        return view;
    }
}
