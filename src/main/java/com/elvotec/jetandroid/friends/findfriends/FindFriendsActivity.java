/*
 * Hub screen for finding friends. onCreate wires the fixed buttons: user search, contact search,
 * SMS invite and back. onResume checks the Facebook link again on every return to the screen,
 * because the link state can change while SocialLinkActivity is open. The injected analytics field
 * must be set before the SMS button is tapped.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Inject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.FRIENDS;
import com.elvotec.jetandroid.settings.SocialLinkActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;

public class FindFriendsActivity extends DaggerActivity {

	private static final String TAG = FindFriendsActivity.class.getName();
	private View facebookButton;
	private View searchContactsButton;
	/**
	 * Package-private so the generated inject adapter can assign it directly.
	 */
	@Inject
	EngageAnalytics analytics;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_find_friends);
	     	     	    	
    	findViewById(R.id.findFriendsSearchView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	// Jump to the search activity
				Intent intent = new Intent(FindFriendsActivity.this, SearchUsersActivity.class);
				startActivity(intent);
			}
		});
    	
    	searchContactsButton = findViewById(R.id.findFriendsSearchContactsInList);
    	searchContactsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	// Jump to the search contact activity
				Intent intent = new Intent(FindFriendsActivity.this, SearchContactsActivity.class);
				startActivity(intent);
			}
		});
    	
    	findViewById(R.id.findFriendsInviteBySMSInList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event is logged before the SMS app opens, even if the user never sends the
				// message.
				analytics.logEvent(FRIENDS.INVITE_BY_SMS);
				// Prepare and jump to the system SMS app
				Intent sendInvite = new Intent(Intent.ACTION_SENDTO);
				// smsto: with no number lets the user pick the recipient, and the sms_body extra
				// fills in the invitation text.
				sendInvite.setData(Uri.parse("smsto:"));
				sendInvite.putExtra("sms_body", getResources().getString(R.string.find_friends_sms_invite));
		        startActivity(sendInvite);
			}
		});
    	
    	findViewById(R.id.findFriendsDiscoverFriendsBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	// Finishing returns to whichever screen launched this one.
		    	finish();				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();					
		// Looked up in onResume so the check runs each time the screen comes back. Once the button
		// is hidden, nothing here makes it visible again.
		facebookButton = (View)findViewById(R.id.findFriendsFaceBookButton);
		// Assumes a user is signed in; getCurrentUser's result is dereferenced without a check.
		if (AuthenticationManager.getCurrentUser().isConnectedTo(SocialNetworks.FACEBOOK)) {
			facebookButton.setVisibility(View.GONE);
		} else {
			// The listener is set again on every resume while the account is unlinked. Each new
			// listener replaces the one before it.
			facebookButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					Intent socialLink = new Intent(FindFriendsActivity.this, SocialLinkActivity.class);
					socialLink.putExtra("intent_link_facebook", true);
					startActivity(socialLink);
				}
			});
		}
	}
}
