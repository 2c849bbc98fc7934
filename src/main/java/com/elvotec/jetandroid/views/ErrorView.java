/*
 * Error placeholder with an icon, title, message and an optional button with detail text. Resource
 * id 0 hides the matching part. The children are found after inflation, so setContent and
 * showButton work only on an inflated view.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class ErrorView extends LinearLayout {

    private ImageView iconView;

    private TextView titleView;

    private TextView messageView;

    private TextView buttonView;

    private TextView detailView;

    /**
     * Public so callers can set footer text directly.
     */
    public TextView footerView;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        buttonView = (TextView) findViewById(R.id.tv_button);
        detailView = (TextView) findViewById(R.id.tv_detail);
        footerView = (TextView) findViewById(R.id.tv_footer);
    }

    /**
     * Each id of 0 hides its view instead of showing stale content.
     */
    public final void setContent(int iconId, int titleId, int messageId) {
        if (iconId != 0) {
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (titleId != 0) {
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (messageId != 0) {
            messageView.setText(messageId);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void showRetryButton(View.OnClickListener listener) {
        // A retry button with no detail line.
        showButton(R.string.RETRY, 0, listener);
    }

    /**
     * The button is always shown by this call; the detail line only when detailId is not 0.
     */
    public final void showButton(int buttonTextId, int detailId, View.OnClickListener listener) {
        buttonView.setText(buttonTextId);
        buttonView.setOnClickListener(listener);
        buttonView.setVisibility(View.VISIBLE);

        if (detailId != 0) {
            detailView.setText(detailId);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }
}
