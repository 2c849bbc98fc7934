// Stand-in for the Facebook SDK: com.facebook.share.widget.ShareDialog. It posts nowhere: with an
// identity given by the run (see AccessToken) the share counts as done, with none it is cancelled.
// The content last shown is kept so a run can read it back.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private static ShareContent lastShown;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Answers the registered callback on the main thread, as the real dialog's result would. */
    public void show(ShareContent content) {
        synchronized (ShareDialog.class) {
            lastShown = content;
        }
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (AccessToken.forIdentity() == null) {
                    target.onCancel();
                } else {
                    target.onSuccess(new Sharer.Result(null));
                }
            }
        });
    }

    /** Read-back for runs (not in the real SDK): the content last passed to show(). */
    public static synchronized ShareContent getLastShown() {
        return lastShown;
    }
}
