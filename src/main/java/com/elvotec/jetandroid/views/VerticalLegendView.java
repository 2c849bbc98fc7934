/*
 * Builds a vertical list of legend rows from parallel arrays held in public fields. A caller
 * assigns colors, subtitles, titles and unit, then calls buildLegend, which inflates one row per
 * index and appends it to this layout.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class VerticalLegendView extends LinearLayout {
    public int[] colors;
    public String[] subtitles;
    public String[] titles;
    public String unit;


    public VerticalLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks each appended legend row below the previous one.
        setOrientation(LinearLayout.VERTICAL);
    }

    /** Inflates one legend row per color/subtitle pair. */
    public final void buildLegend() {
        if (colors != null && colors.length > 0 && subtitles != null && subtitles.length > 0) {
            // The row count is the shorter of subtitles and colors, so 3 subtitles and 5 colors
            // give 3 rows. Titles is indexed the same way, so it must hold at least that many
            // entries.
            int size = subtitles.length < colors.length ? subtitles.length : colors.length;
            for (int i=0; i < size; i++) {
                int color = colors[i];
                String legendTitle = titles[i];
                String unitText = unit;
                String legendSubtitle = subtitles[i];
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Passing this as the parent with false gives the row layout params from this view
                // without attaching it. The addView call below attaches it.
                View view = inflater.inflate(R.layout.legend_item, this, false);
                ((TextView)view.findViewById(R.id.legendTitle)).setText(legendTitle);
                ((TextView)view.findViewById(R.id.legendUnit)).setText(unitText);
                ((TextView)view.findViewById(R.id.legendSubtitle)).setText(legendSubtitle);
                view.findViewById(R.id.colorBandFrame).setBackgroundColor(color);
                // Rows are appended, not replaced, so each further call to buildLegend adds
                // another full set.
                this.addView(view);
            }
        }
    }
}
