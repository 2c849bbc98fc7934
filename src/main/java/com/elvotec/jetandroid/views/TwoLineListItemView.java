/*
 * A list row with an icon, a main line and an optional second line. The child views are bound in
 * onFinishInflate, so the setters need an inflated layout. An empty second line is hidden, which
 * turns the row into a single line.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;

public class TwoLineListItemView extends LinearLayout {

    private static final String logTag = TwoLineListItemView.class.getName();

    private TextView primaryText, secondaryText;
    private ImageView icon;

    public TwoLineListItemView(Context context) {
        this(context, null, 0);
    }

    public TwoLineListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.icon);
        primaryText = (TextView) findViewById(R.id.two_line_item_text1);
        secondaryText = (TextView) findViewById(R.id.two_line_item_text2);
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setText1(String text) {
        primaryText.setText(text);
    }

    public void setText1(int resId) {
        primaryText.setText(resId);
    }

    public void setText2(String text) {
        // A null or empty text removes the second line from the layout, so the row shrinks to one
        // line.
        if (text == null || text.isEmpty()) {
            secondaryText.setVisibility(View.GONE);
        } else {
            secondaryText.setVisibility(View.VISIBLE);
        }
        secondaryText.setText(text);
    }

    /**
     * Resolves the string and passes it to setText2(String). If lookup throws a
     * NullPointerException, it is logged and null is passed, which hides the line.
     */
    public void setText2(int resId) {
        String text = null;
        try {
            text = getResources().getString(resId);
        } catch (NullPointerException e)  {
            Log.info(logTag, e.getMessage(), e);
        }
        setText2(text);
    }

    public void setText2Color(int color) {
        secondaryText.setTextColor(color);
    }
}
