package com.elvotec.jetandroid.dialog;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

/**
 * A base class for DialogFragment subclasses that keeps a reference to the host activity.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * The activity that holds this dialog.
     * <p/>
     * Assigned in {@link #onAttach(Activity activity)}.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses, which build their dialogs and read resources from the host.
        this.activity = activity;
    }
}
