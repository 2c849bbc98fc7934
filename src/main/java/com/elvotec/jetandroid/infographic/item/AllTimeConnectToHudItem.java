/*
 * Static tappable item that reports a connect-to-HUD selection through fireEvent; it has nothing
 * to refresh or animate.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;

/**
 * "Connect to HUD" button (alltime only)
 */
public class AllTimeConnectToHudItem extends InfographicItem {

    public AllTimeConnectToHudItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this item itself, so the click listener below
        // covers the whole item.
        View view = inflater.inflate(R.layout.view_infographic_connect_to_hud, this, true);
        view.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fireEvent(InfographicListener.InfographicEvent.ON_CONNECT_TO_HUD_SELECTED);
                }
            }
        );
    }

    @Override
    public final void refresh() {
        // static view
    }

    @Override
    public final void animateIn() {
        // static view
    }
}
