package com.elvotec.jetandroid;

import android.app.Activity;

/**
 * A fragment whose @Inject fields are filled from the application's graph when it is attached.
 */
public class DaggerFragment extends BaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseApp) activity.getApplication()).inject(this);
    }
}
