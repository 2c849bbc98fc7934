/*
 * Last link of the save chain. It reaches the fragment through
 * editCallback.tagCallback.uploadCallback. It reports onSaveComplete on success and onError on
 * failure, and skips both if the host has detached.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;

class SaveTripCompleteCallback extends SimpleWebCallback {
    final SaveTripEditCallback editCallback;

    SaveTripCompleteCallback(SaveTripEditCallback editCallback) {
        this.editCallback = editCallback;
    }

    @Override
    public final void onSucceeded() {
        final EditTripWorkerFragment editTripWorkerFragment = editCallback.tagCallback.uploadCallback.fragment;
        if(editTripWorkerFragment.callback != null) {
            editTripWorkerFragment.callback.onSaveComplete();
        }
    }

    @Override
    public void onError(String str) {
        EditTripWorkerFragment editTripWorkerFragment = editCallback.tagCallback.uploadCallback.fragment;
        if(editTripWorkerFragment.callback != null)
            editTripWorkerFragment.callback.onError(str);
    }
}
