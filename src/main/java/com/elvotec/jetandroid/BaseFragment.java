package com.elvotec.jetandroid;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A base class for Fragment subclasses that keeps a reference to the host activity.
 */
public class BaseFragment extends Fragment {

    /**
     * The activity that holds this fragment.
     * <p/>
     * Assigned in {@link #onAttach(Activity activity)}.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
