package com.elvotec.jetandroid;

import android.os.Bundle;

/**
 * A screen whose @Inject fields are filled from the application's graph before its own onCreate
 * body runs.
 */
public class DaggerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApp) getApplication()).inject(this);
        super.onCreate(savedInstanceState);
    }
}
