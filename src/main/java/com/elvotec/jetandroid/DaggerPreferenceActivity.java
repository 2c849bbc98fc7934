/*
 * PreferenceActivity base that injects itself through BaseApp in onCreate, locks portrait when
 * R.bool.portrait_only is true, and logs a screen view on each resume.
 */
package com.elvotec.jetandroid;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elvotec.jetandroid.log.EngageAnalytics;

public class DaggerPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ((BaseApp)getApplication()).inject(this);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getClass() gives the runtime subclass, so the logged name is that subclass's simple
        // name.
        EngageAnalytics.logScreen(getClass().getSimpleName());
    }
}
