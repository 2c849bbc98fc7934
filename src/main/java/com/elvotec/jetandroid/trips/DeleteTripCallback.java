/*
 * Finishes a trip deletion for EditTripWorkerFragment. On success it removes the trip from the
 * fragment's repository and tells the attached host. On error it passes the message on, and skips
 * the host if it has detached.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;

class DeleteTripCallback extends SimpleWebCallback {
    final EditTripWorkerFragment fragment;

    DeleteTripCallback(EditTripWorkerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSucceeded() {
        // The stored copy is removed before the host hears of success.
        fragment.tripsRepository.delete(fragment.trip);
        if(fragment.callback != null) {
            fragment.callback.onDeleteComplete();
        }
    }

    @Override
    public void onError(String str) {
        if(fragment.callback != null)
        fragment.callback.onError(str);
    }
}
