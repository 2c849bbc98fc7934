/*
 * Builds a vertical navigation drawer. The two-argument constructor loads the title and icon
 * arrays. onFinishInflate then creates one row per title, using the same index into both arrays,
 * and wires each row to a handler that reports its index. It also wires the six fixed views to one
 * handler that reports the view id. Both handlers read the drawer's listener field, which is set
 * through setListener. setItemChecked and setLiveTrackingEnabled only work after inflation,
 * because they use the container and the indicator that onFinishInflate stores.
 */
package com.elvotec.jetandroid.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

/**
 * Navigation drawer with one row per entry in the nav_items array, plus fixed profile, home,
 * settings, help, HUD and logout buttons.
 */
public class DrawerView extends LinearLayout {
    public DrawerView(Context context) {
        super(context, null);
    }

    DrawerView$Listener listener;

    /**
     * Only this constructor loads navTitles and navIcons, and it skips them in edit mode; the
     * one-argument constructor leaves both null.
     */
    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            navTitles = getResources().getStringArray(R.array.nav_items);
            navIcons = getResources().obtainTypedArray(R.array.nav_icons);
        }
    }

    public void setListener(DrawerView$Listener listener) {
        this.listener = listener;
    }

    private TypedArray navIcons;
    private String[] navTitles;

    public String[] getNavTitles() {
        return navTitles;
    }

    private ViewGroup itemContainer;
    private View homeItem;
    private View settingsItem;
    private View helpItem;
    private View logoutItem;

    /** The HUD row, holding hud_name, hud_status and hud_icon. */
    View contentView;
    /**
     * Holds the indicator from row index 1 only; it stays null if fewer than two titles were
     * inflated.
     */
    private ImageView liveTrackingIndicator;

    /**
     * The id is a child index in itemContainer, not a resource id. For example, id 2 makes child 2
     * opaque and selected, and every other child 0.75 alpha and unselected. An index outside the
     * range leaves all rows dimmed.
     */
    public void setItemChecked(int id) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (i == id) {
                child.setAlpha(1.0f);
                child.setSelected(true);
            } else {
                child.setAlpha(0.75f);
                child.setSelected(false);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the row's layout closes up when tracking is off.
     */
    public void setLiveTrackingEnabled(boolean enabled) {
        if (enabled) {
            liveTrackingIndicator.setVisibility(View.VISIBLE);
        } else {
            liveTrackingIndicator.setVisibility(View.GONE);
        }
    }

    View profileHeader;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemContainer = (ViewGroup) findViewById(R.id.itemContainer);
        // nav items are not inflated in edit mode
        if (!isInEditMode()) {
            // for each nav item,
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Row i takes its title from navTitles[i] and its icon from navIcons index i, so both
            // arrays must line up by index.
            for (int i = 0; i < navTitles.length; i++) {
                // hook up the title
                View item = inflater.inflate(R.layout.drawer_nav_item, itemContainer, false);
                ImageView icon = ((ImageView) item.findViewById(R.id.icon));
                // If the icon array has no resource at index i, -1 is passed as the image
                // resource.
                icon.setImageResource(navIcons.getResourceId(i, -1));
                ImageView liveTrackingIndicator = (ImageView) item.findViewById(R.id.liveTrackingIndicator);

                // Only row 1 keeps its indicator in the field and gets the tracking image; the
                // indicators in other rows are left untouched.
                if (i == 1) { // live tracking
                    this.liveTrackingIndicator = liveTrackingIndicator;
                    liveTrackingIndicator.setImageResource(R.drawable.engage_ic_tracking_background_indicator);
                }

                TextView textView = ((TextView) item.findViewById(R.id.textView));
                textView.setText(navTitles[i]);
                // The index i is captured per row, so a click on the third row reports 2.
                item.setOnClickListener(new DrawerView$1(this, i));
                // and add to the container
                itemContainer.addView(item);
            }
            // Recycled once every row has its icon; navIcons must not be read after this.
            navIcons.recycle();
        }

        profileHeader = findViewById(R.id.profileHeader);

        homeItem = findViewById(R.id.homeItem);
        settingsItem = findViewById(R.id.settings_view);
        helpItem = findViewById(R.id.help_view);
        contentView = findViewById(R.id.hud_view);
        logoutItem = findViewById(R.id.logout_view);

        // One shared handler for all six buttons. The listener tells them apart by view id.
        OnClickListener bottomButtonClickListener = new DrawerView$2(this);

        // The profile header is one of the six views on the shared handler, so the listener
        // receives its resource id too.
        profileHeader.setOnClickListener(bottomButtonClickListener);

        homeItem.setOnClickListener(bottomButtonClickListener);
        settingsItem.setOnClickListener(bottomButtonClickListener);
        helpItem.setOnClickListener(bottomButtonClickListener);
        contentView.setOnClickListener(bottomButtonClickListener);
        logoutItem.setOnClickListener(bottomButtonClickListener);
    }
}
