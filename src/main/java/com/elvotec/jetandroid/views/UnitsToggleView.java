/*
 * A two-label unit switch that implements Checkable. An underline indicator and a dark-blue color
 * mark the selected side. The label texts come from the android textOn and textOff attributes, and
 * taps on either label set the state and tell the listener.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class UnitsToggleView extends FrameLayout implements Checkable {

    private TextView onLabel, offLabel;
    private View onIndicator, offIndicator;
    private int textOnRes, textOffRes;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    boolean checked;

    public UnitsToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both attributes are read as resource ids and default to 0 when absent. onFinishInflate
        // passes them to setText, which needs real resources, so both must be given.
        this.textOnRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textOn", 0);
        this.textOffRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textOff", 0);
        // The layout is inflated into this view in the constructor, so its children exist by the
        // time onFinishInflate binds them.
        LayoutInflater.from(context).inflate(R.layout.layout_units_switch, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        onLabel = (TextView) findViewById(R.id.onLabel);
        offLabel = (TextView) findViewById(R.id.offLabel);
        onIndicator = findViewById(R.id.onIndicator);
        offIndicator = findViewById(R.id.offIndicator);

        int textOn = this.textOnRes;
        int textOff = this.textOffRes;

        onLabel.setText(textOn);
        offLabel.setText(textOff);
    }

    /**
     * The label tap handlers are only installed here, so the labels do not react to taps until a
     * listener is set. The labels are bound in onFinishInflate, so this must run after it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;

        onLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = true;
                setChecked(checked);
                // The listener always receives null as the button, with the new state.
                checkedChangeListener.onCheckedChanged(null, checked);
            }
        });

        offLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = false;
                setChecked(checked);
                checkedChangeListener.onCheckedChanged(null, checked);
            }
        });
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Called directly, this only updates the indicators and colors and does not notify the
        // listener; toggle behaves the same.
        checked = isChecked;
        if (isChecked) {
            // The checked state shows the on indicator and colors the on label dark blue, and the
            // off side does the reverse.
            onIndicator.setVisibility(View.VISIBLE);
            offIndicator.setVisibility(View.GONE);

            onLabel.setTextColor(getResources().getColor(R.color.brick_dark_blue));
            offLabel.setTextColor(getResources().getColor(R.color.off_color_undelineunits));
        } else {
            onIndicator.setVisibility(View.GONE);
            offIndicator.setVisibility(View.VISIBLE);

            onLabel.setTextColor(getResources().getColor(R.color.off_color_undelineunits));
            offLabel.setTextColor(getResources().getColor(R.color.brick_dark_blue));
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
