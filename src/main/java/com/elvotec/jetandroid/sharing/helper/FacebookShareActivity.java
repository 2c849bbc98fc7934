/*
 * Activity that shows the Facebook SDK share dialog for a trip link; AppChooserListener starts it
 * with the share intent's extras. The trip URL becomes the link, and for photo shares the photo
 * URL becomes its image. ShareCallback finishes the activity when the dialog succeeds, is
 * cancelled or fails.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareActivity extends Activity {
    final static String logTag = FacebookShareActivity.class.getName(); 
    
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new ShareCallback(this));

        String urlForShare = getIntent().getStringExtra("FacebookShareActivity.EXTRA_TRIP_URL_FOR_FACEBOOK");
        ShareLinkContent.Builder shareContent = new ShareLinkContent.Builder();
        shareContent.setContentUrl(Uri.parse(urlForShare));

        String urlForPhotoShare = getIntent().getStringExtra("FacebookShareActivity.EXTRA_PHOTO_URL_FOR_FACEBOOK");
        if (urlForPhotoShare != null) {
	        shareContent.setImageUrl(Uri.parse(urlForPhotoShare));
        }

        shareDialog.show(shareContent.build());
    }
    
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwarding the result to callbackManager is what lets the dialog's outcome reach
        // ShareCallback.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

}
