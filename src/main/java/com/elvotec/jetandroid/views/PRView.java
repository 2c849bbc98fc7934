/*
 * A personal record row with a colored label, a "since" line and a value. setIsPR switches between
 * the record look and a standard indicator. The child views are bound in onFinishInflate, so both
 * setters must run after inflation.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class PRView extends RelativeLayout {
    private View prIcon;
    private TextView prLabel, prDetail, valueText;
    private View standardIndicator;

    public PRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.prIcon = findViewById(R.id.pr_icon);
        this.prLabel = (TextView) findViewById(R.id.pr_label);
        this.standardIndicator = findViewById(R.id.standard_indicator);
        this.prDetail = (TextView) findViewById(R.id.pr_detail);
        this.valueText = (TextView) findViewById(R.id.value_text);
    }

    public final void setPrDetails(int color, String since, String value) {
        prLabel.setTextColor(color);

        // since is filled into the pr_since_text format string.
        prDetail.setText(getResources().getString(R.string.pr_since_text, since));
        valueText.setText(value);
    }

    public void setIsPR(boolean isPR) {
        if(isPR) {
            prIcon.setVisibility(View.VISIBLE);
            prLabel.setVisibility(View.VISIBLE);
            standardIndicator.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, while the label is removed from the
            // layout entirely.
            prIcon.setVisibility(View.INVISIBLE);
            prLabel.setVisibility(View.GONE);
            standardIndicator.setVisibility(View.VISIBLE);
        }
    }
}
