package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

/**
 * A subclass of {@link InfographicItem}, which represents a subsection of a larger infographic,
 * such as the trail summary.
 */
public abstract class SubsectionItem extends InfographicItem {


    private TextView titleView;

    public SubsectionItem(Context context) {
        super(context);

        // The same pixel padding is applied on all four sides before the section layout is
        // inflated into this view.
        int padding = getResources().getDimensionPixelSize(R.dimen.infographic_item_padding);
        setPadding(padding, padding, padding, padding);

        // inflate view
        View rootView = LayoutInflater.from(context).inflate(R.layout.infographic_section_item, this, true);
        titleView = (TextView) rootView.findViewById(R.id.title);
    }

    /**
     * This is package-private. It relies on the title view inflated in the constructor.
     */
    void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }
}
