/*
 * Hosts the main screen, where a navigation drawer switches among four sections, each shown as a
 * fragment in one container, while the toolbar, the drawer toggle and the drawer's HUD status are
 * kept in step. Drawer clicks and intent actions both go through showFragment, which swaps the
 * fragment, sets the title and records the section in the backstack helper's history. The back key
 * pops that history and replays the earlier section without recording it again. The history list
 * is kept across recreation in the saved instance state, and the HUD listener runs only between
 * onResume and onPause.
 */
package com.elvotec.jetandroid.main;

import javax.inject.Inject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.alltime.MyAllTimeFragment;
import com.elvotec.jetandroid.device.EngageHUDStateListener;
import com.elvotec.jetandroid.friends.FriendsMainFragment;
import com.elvotec.jetandroid.live.LiveFragment;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.settings.SettingsActivity;
import com.elvotec.jetandroid.timeline.MainTimelineFragment;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class MainActivity extends DaggerActivity implements BackstackHelper$Listener, DrawerView$Listener
{
    /**
     * Drawer position to fragment class name. A position is also the drawer item index, the index
     * into the nav titles and the fragment tag, so this order must match the drawer's titles.
     */
    private static final SparseArray<String> fragmentClasses = new SparseArray<String>() {{
        put(0, MainTimelineFragment.class.getName());
        put(1, LiveFragment.class.getName());
        put(2, FriendsMainFragment.class.getName());
        put(3, MyAllTimeFragment.class.getName());
    }};

    /**
     * Set by the members injector. Drawer clicks, drawer buttons and logout all log through it.
     */
    @Inject EngageAnalytics analytics;
    DrawerView drawerView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerContent;
    private FragmentManager fragmentManager;
    private MainActionbarHelperFragment actionbarHelper;

    private CharSequence title;

    private Toolbar toolbar;
    private View toolbarShadow;

    private BackstackHelper backstack;

    /**
     * Updates the drawer's HUD name, status text, colour and icon on each state change. Only
     * CONNECTED gets the connected colour and icon; CONNECTING and every other state look
     * disconnected and differ only in status text. A connected HUD with null info shows the
     * default name.
     */
    private EngageHUDStateListener hudStateListener = new EngageHUDStateListener() {
        @Override
        public void onStateChanged(HUD_STATE state, HUDInfo info) {
            DrawerView view = drawerView;
            TextView hudName = (TextView) view.contentView.findViewById(R.id.hud_name);
            TextView hudStatus = (TextView) view.contentView.findViewById(R.id.hud_status);
            ImageView hudIcon = (ImageView) view.contentView.findViewById(R.id.hud_icon);
            if (state == HUD_STATE.CONNECTED) {
                if (info != null) {
                    hudName.setText(info.hudName);
                } else {
                    hudName.setText(R.string.hud_default_name);
                }
                hudStatus.setText(R.string.hud_status_connected);
                hudStatus.setTextColor(view.getResources().getColor(R.color.hud_status_connected));
                hudIcon.setImageResource(R.drawable.ic_hud_connected);
            } else if (state == HUD_STATE.CONNECTING) {
                hudName.setText(R.string.hud_default_name);
                hudStatus.setText(R.string.hud_status_connecting);
                hudStatus.setTextColor(view.getResources().getColor(R.color.hud_status_disconnected));
                hudIcon.setImageResource(R.drawable.ic_hud_disconnected);
            } else {
                hudName.setText(R.string.hud_default_name);
                hudStatus.setText(R.string.hud_status_disconnected);
                hudStatus.setTextColor(view.getResources().getColor(R.color.hud_status_disconnected));
                hudIcon.setImageResource(R.drawable.ic_hud_disconnected);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.drawer_main);

        // Setup toolbar/appbar stuff
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbarShadow = toolbar.findViewById(R.id.toolbar_shadow);
        setSupportActionBar(toolbar);

        fragmentManager = getSupportFragmentManager();
        // See if fragment with business logic already exists, if not, create.
        actionbarHelper = (MainActionbarHelperFragment)
                fragmentManager.findFragmentByTag(MainActionbarHelperFragment.class.getName());
        // Looking up by tag first means a recreated activity reuses the helper the fragment
        // manager restored instead of adding a second one.
        if (actionbarHelper == null) {
            actionbarHelper = new MainActionbarHelperFragment();
            fragmentManager.beginTransaction()
                    .add(actionbarHelper, MainActionbarHelperFragment.class.getName())
                    .commit();
        }

        // Create the backstack helper
        backstack = new BackstackHelper(this);

        // Get drawerLayout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackground(R.color.status_bar_bg_tint);
        drawerContent = findViewById(R.id.drawer_container);

        drawerView = (DrawerView)findViewById(R.id.left_drawer);
        drawerView.setListener(this);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                drawerLayout,          /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                // Refreshes the live-tracking entry from the current user's buddy-tracking flag
                // each time the drawer opens.
                MainActivity.this.drawerView.setLiveTrackingEnabled(AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled());
            }
        };
        // Lets the toggle animate its indicator as the drawer slides and run the open and close
        // overrides above.
        drawerLayout.setDrawerListener(drawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Load the desired fragment from the intent action, or the timeline fragment.
        String action = getIntent().getAction();
        if ("com.elvotec.jetandroid.action_start_friends_list".equals(action)) {
            // indexOfValue turns the class name back into its position. With keys 0 to 3 stored in
            // order, the index equals the key, so this shows position 2, the same as a drawer
            // click would.
            showFragment(fragmentClasses.indexOfValue(FriendsMainFragment.class.getName()));
        }
        else if ("com.elvotec.jetandroid.action_start_my_profile".equals(action)) {
            showFragment(fragmentClasses.indexOfValue(MyAllTimeFragment.class.getName()));
        }
        else {
            showFragment(0);
        }

        // If the fragments have been restored from a previous instance, make sure the current fragment is visible.
        for (int i = 0; i < fragmentClasses.size(); i++) {
            // Tags are positions as strings, so a tag that can be found marks a section restored
            // from before. showFragment shows it again, and a later match replaces an earlier one.
            if (fragmentManager.findFragmentByTag(String.valueOf(i)) != null) {
                showFragment(i);
            }
        }
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the drawer is open, hide action items related to the content view
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerContent);

				/* make all the buttons invisible on main menu when drawer is open. Only the help button is always visible */
        for(int i = 0; i < menu.size(); i ++) {
            MenuItem item = menu.getItem(i);
            // The help item stays visible. Every other item is hidden while the drawer is open and
            // shown again once it closes.
            if ( item.getItemId() != R.id.menu_item_help ) {
                item.setVisible(!drawerOpen);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onPause, so status updates reach the drawer only while the activity
        // is in the foreground.
        hudStateListener.start(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hudStateListener.stop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled
        // the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes position the current section. It checks the drawer item, sets the title, resets the
     * toolbar, replaces the container's fragment with one tagged by the position, updates the
     * history, closes the drawer and slides the toolbar back in.
     */
    private void showFragment(int position) {
        drawerView.setItemChecked(position);
        title = drawerView.getNavTitles()[position];
        setTitle(title);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The timeline shows its filter in the toolbar again; other sections have none.
        findViewById(R.id.trip_feed_filter).setVisibility(View.GONE);
        // Remove shadow when it is the actual toolbar having title
        toolbarShadow.setVisibility(View.GONE);

        // A new instance is made on every call, even for the section already on screen, so that
        // section starts over.
        Fragment mainFragment = Fragment.instantiate(this, fragmentClasses.get(position));

        // Show the fragment for the selected position
        fragmentManager.beginTransaction()
                .replace(R.id.main_fragment_container, mainFragment, String.valueOf(position))
                .commit();

        // Record the position in the backstack, unless we are navigating back to it
        if (!backstack.restoring) {
            // History keeps each section once, newest last. With [0, 2, 1], showing 2 drops the
            // older 2 and appends it, giving [0, 1, 2]. Showing 1 again leaves the list as it is.
            // An empty list uses -1 as the last position, so any position is appended.
            int size = backstack.history.size();
            int lastPosition;
            if (size > 0) {
                lastPosition = backstack.history.get(size - 1).intValue();
            } else {
                lastPosition = -1;
            }
            if (position != lastPosition) {
                if (backstack.history.contains(position)) {
                    // Integer.valueOf makes remove drop the matching element; a bare int would be
                    // taken as an index instead.
                    backstack.history.remove(Integer.valueOf(position));
                }
                backstack.history.add(Integer.valueOf(position));
            }
        }
        // Cleared after every call, so only the one showFragment started by a back step skips
        // recording.
        backstack.restoring = false;

        // Close the drawer
        drawerLayout.closeDrawer(drawerContent);

        // Brings back a toolbar that the previous section may have hidden through hideActionBar.
        showActionBar();
    }


    @Override
    public final void onItemClicked(int position) {
        showFragment(position);
        // Logs the title of the clicked section after the switch.
        analytics.logEvent(EngageAnalyticsEvents.NAVIGATION_DRAWER.NAV_ITEM_CLICKED, drawerView.getNavTitles()[position]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.debug(BackstackHelper.TAG, "onSaveInstanceState()");
        // Only the history is saved; the fragment on screen comes back through the fragment
        // manager's own state and the tag loop in onCreate.
        outState.putIntegerArrayList("key_backstack_list", backstack.history);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.debug(BackstackHelper.TAG, "onRestoreInstanceState()");
        // Runs after onCreate, so the saved list replaces the history that the showFragment calls
        // in onCreate just built.
        backstack.history = savedInstanceState.getIntegerArrayList("key_backstack_list");
    }

    @Override
    public void onBackPressed() {
        boolean handled;
        // With history [0, 2, 1], back removes 1, leaving [0, 2], and passes 2 to the listener.
        // With one entry or none, the default back handling runs.
        if (backstack.history.size() > 1) {
            int lastIndex = backstack.history.size() - 1;
            int previousPosition = backstack.history.get(lastIndex - 1).intValue();
            // Set before the listener call because showFragment reads it during that call and must
            // not append 2 again.
            backstack.restoring = true;
            backstack.history.remove(lastIndex);
            backstack.listener.onBackstackChanged(previousPosition);
            handled = true;
        } else {
            handled = false;
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    /* Called by the backstack helper when navigating back to a previous position. */
    @Override
    public final void onBackstackChanged(int position) {
        showFragment(position);
    }

    /* invoked from click on a button on the left drawer
     */
    @Override
    public final void onButtonClicked(int id) {
        // Each button logs its own event before acting. An id not listed here does nothing.
        switch(id) {
            case R.id.settings_view: {
                analytics.logEvent(EngageAnalyticsEvents.NAVIGATION_DRAWER.SETTINGS);
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            }
            case R.id.help_view: {
                analytics.logEvent(EngageAnalyticsEvents.NAVIGATION_DRAWER.HELP);
                AppNavUtil.create(this).goToHelp().launch();
                break;
            }
            case R.id.hud_view: {
                analytics.logEvent(EngageAnalyticsEvents.NAVIGATION_DRAWER.HUD);
                AppNavUtil.create(this).goToHudConnection().launch();
                break;
            }
            case R.id.logout_view: {
                analytics.logEvent(EngageAnalyticsEvents.NAVIGATION_DRAWER.LOGOUT);
                // Logout happens only after the user confirms. The negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.log_out_warning)
                        .setPositiveButton(R.string.log_out_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                analytics.logEvent(EngageAnalyticsEvents.LOGIN_REGISTER.LOGOUT);
                                ((App)getApplication()).logout();
                            }
                        })
                        .setNegativeButton(R.string.back_button, null)
                        .show();
                break;
            }
        }
    }

    @Override
    public final void hideActionBar() {
        // Moves the toolbar up by its bottom coordinate so it sits fully above the top edge. A
        // toolbar whose bottom is 168 px moves to -168.
        toolbar.animate()
                .translationY(-toolbar.getBottom())
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @Override
    public final void showActionBar() {
        // A translation of 0 puts the toolbar back at its layout position, undoing any hide.
        toolbar.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
