package com.elvotec.jetandroid;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.elvotec.jetandroid.log.EngageAnalytics;

/**
 * Base of every screen: portrait lock, screen logging, the Up button and the toolbar hooks that
 * scrolling content calls.
 */
public class BaseActivity extends ActionBarActivity {

    /** Where Up goes; null goes back to the screen that started this one. */
    private Intent parentIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EngageAnalytics.logScreen(getClass().getSimpleName());
    }

    public void setUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    public void enableUpButton(boolean enabled) {
        setUpEnabled(enabled);
    }

    public void setParentIntent(Intent parentIntent) {
        this.parentIntent = parentIntent;
    }

    /** Scrolling content calls these; screens with a hiding toolbar override them. */
    public void showActionBar() {
    }

    public void hideActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (parentIntent != null) {
                NavUtils.navigateUpTo(this, parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
