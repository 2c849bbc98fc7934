/*
 * Turns a tap on a relationship control into a friend action on the user identified by searchText.
 * It asks for confirmation before an unfriend or an accept/reject, logs an analytics event and
 * refreshes the view. A SearchResultUpdateListener receives the server result. It sets the view's
 * new state, fetches the friends cache again and reports a message or an error to the callback.
 * attach must be called before any click, because the dialogs need the context. All pending
 * listeners share context and callback, so calling attach again sends later results to the new
 * callback.
 */
package com.elvotec.jetandroid.friends.findfriends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.FRIENDS;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendManager.OnUserRelationshipUpdated;
import com.elvotec.mobilesdk.friends.FriendManager.USER_ACTION;

public class RelationshipManager {

	private static final String TAG = RelationshipManager.class.getName();
	Context context;
	EngageAnalytics analytics;
	ICallback callback;

	public RelationshipManager(EngageAnalytics analytics) {
		this.analytics = analytics;
	}

	/**
	 * The callback may be null; the listeners then skip reporting.
	 */
	public final void attach(Context context, ICallback callback) {
		this.context = context;
		this.callback = callback;
	}

    /**
     * The branch depends on the relationship shown: FRIEND or FRIEND_REQUESTING asks to unfriend,
     * FRIEND_REQUEST offers accept or reject, and NONE, FRIEND_REJECTED or FRIEND_REMOVED sends a
     * request at once. Values not listed do nothing.
     */
    public final void handleRelationshipClick(final IRelationshipStateView view, final String searchText, final RELATIONSHIP relationship) {
    	switch (relationship) {
    	case FRIEND:
    	case FRIEND_REQUESTING:
			new AlertDialog.Builder(context)
			.setTitle(R.string.relationship_unfriend_title)
			.setMessage(R.string.relationship_unfriend_message)
			.setPositiveButton(R.string.relationship_unfriend_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The listener keeps the relationship from before the click, so an error can
					// put it back on the view.
					FriendManager.unfriend(new SearchResultUpdateListener(view, relationship), searchText);
					analytics.logEvent(FRIENDS.DELETE_FRIEND);	
					// The view is redrawn right after the request is sent, before the server
					// answers.
					view.refresh();
				}
			})            
			.setNegativeButton(R.string.relationship_cancel, null).show();
			break;
    	case FRIEND_REQUEST:
			new AlertDialog.Builder(context)
		    .setTitle(R.string.relationship_request_title)
		    .setMessage(R.string.relationship_request_message)
		    .setPositiveButton(R.string.relationship_request_accept, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					FriendManager.acceptFriendship(new SearchResultUpdateListener(view, relationship), searchText);
					analytics.logEvent(FRIENDS.ACCEPT_FRIEND);	
					view.refresh();
				}
			})            
		    .setNegativeButton(R.string.relationship_request_reject, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	FriendManager.rejectFriendship(new SearchResultUpdateListener(view, relationship), searchText);
		        	// Rejecting logs the same event as unfriending.
		        	analytics.logEvent(FRIENDS.DELETE_FRIEND);	
		        	view.refresh();
		        }
		     }).show();
			break;
    	case NONE:
    	case FRIEND_REJECTED:
    	case FRIEND_REMOVED:
    		// Requests need no confirmation.
    		FriendManager.requestFriendship(new SearchResultUpdateListener(view, relationship), searchText);
    		analytics.logEvent(FRIENDS.REQUEST_FRIEND);	
    		view.refresh();
    	}
    }

	private class SearchResultUpdateListener implements OnUserRelationshipUpdated {
		private final IRelationshipStateView view;
		private final RELATIONSHIP relationship;

		public SearchResultUpdateListener(IRelationshipStateView view, RELATIONSHIP relationship) {
			this.view = view;
			this.relationship = relationship;
		}

		@Override
		public void onError(String error) {
			// Puts back the state captured at click time, undoing any change shown while the
			// request was pending.
			view.setRelationshipStatus(relationship);
			if (callback != null) callback.onError(error);
		}

		@Override
		public final void onRelationshipUpdated(USER_ACTION action) {
			// Defaults for REMOVE and REJECT, which change only the state. For example, REJECT
			// gives FRIEND_REJECTED with the relationship_removed message. An unlisted action
			// gives NONE with relationship_updated.
			RELATIONSHIP currentRelationship = RELATIONSHIP.NONE;
			int messageId = R.string.relationship_removed;
			switch (action) {
			case ACCEPT:
				currentRelationship = RELATIONSHIP.FRIEND;
				messageId = R.string.relationship_accepted;
				break;
			case REQUEST:
				currentRelationship = RELATIONSHIP.FRIEND_REQUESTING;
				messageId = R.string.relationship_requested;
				break;
			case REMOVE:
				currentRelationship = RELATIONSHIP.FRIEND_REMOVED;
				break;
			case REJECT:
				currentRelationship = RELATIONSHIP.FRIEND_REJECTED;
				break;
			default:
				messageId = R.string.relationship_updated;
				break;
			}
			view.setRelationshipStatus(currentRelationship);
			//Refresh friends cache.
			FriendManager.fetchFriends(context, callback);
			if (callback != null) callback.showMessage(messageId);
		}
	}

	/**
	 * Lets the host show results; the message argument is a string resource id.
	 */
	public interface ICallback extends IOnErrorListener {
        void showMessage(int resid);
    }
}
