/*
 * Shows a list of social networks in a swipe-to-refresh screen. Each network is marked linked or
 * not from the current user's token map, and tapping a row links or unlinks that network. Both
 * directions go through a SocialLinkManager that is built with this activity, which implements
 * ISocialLinkCallback. The callbacks log analytics and show or clear a progress popup, and the
 * finishing callbacks re-read the linked set and push the current user into Profile. Pulling to
 * refresh fetches the user again before the rows are redrawn.
 */
package com.elvotec.jetandroid.settings;

import javax.inject.Inject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.FacebookActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.social.ISocialLinkCallback;
import com.elvotec.mobilesdk.social.linknetwork.LinkNetwork;
import com.elvotec.mobilesdk.social.linknetwork.SocialLinkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SocialLinkActivity extends FacebookActivity implements SwipeRefreshLayout.OnRefreshListener, ISocialLinkCallback {
    private static final String TAG = SocialLinkActivity.class.getName();
    @Inject Profile profile;
    @Inject EngageUserFetcher userFetcher;
    @Inject EngageAnalytics analytics;
    /**
     * Holds the key set of the current user's social network tokens. SocialListAdapter.getView
     * reads it to mark each row, so refreshLinkedNetworks must assign it before any row draws.
     */
    Collection<SocialNetworks> linkedNetworks;
    EngagePopup popup;
    EngageSwipeRefreshLayout refreshLayout;

    private SocialLinkManager linkManager;
    SocialListAdapter adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setUpEnabled(true);
        setContentView(R.layout.activity_link_social);

        popup = new EngagePopup(this);
        linkManager = new SocialLinkManager(this);

        // The activity is passed twice, once as the owner the adapter reads linkedNetworks from
        // and once as the Context.
        adapter = new SocialListAdapter(this, this);
        listView = (ListView) findViewById(R.id.link_settings_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows follow the adapter's fixed network list, so the row position maps straight
                // to a network.
                SocialNetworks network = (SocialNetworks) adapter.getItem(position);
                toggleNetworkLink(network);
            }
        });
        
        refreshLayout = (EngageSwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // This sets linkedNetworks and the adapter together, so the rows exist before the intent
        // check below can open a popup.
        refreshLinkedNetworks();
        
        Intent intent = getIntent();
        // Only whether the extra is present matters, not its value. The toggle links Facebook when
        // the user is not connected to it and unlinks it when the user is.
        if (intent.hasExtra("intent_link_facebook")) {
            toggleNetworkLink(SocialNetworks.FACEBOOK);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any linking or unlinking progress popup left open when the screen stops.
        // dismissProgress is static, so it does not go through the popup field.
        EngagePopup.dismissProgress();
    }

    final void refreshLinkedNetworks() {
        EngagePopup.dismissProgress();
        // A network counts as linked when it has a key in the user's token map, whatever the token
        // is.
        linkedNetworks = AuthenticationManager.getCurrentUser().socialNetworkTokens.keySet();
        Log.debug(TAG, linkedNetworks.toString());
        // Setting the adapter again makes the ListView rebuild every row, so getView re-reads the
        // new linkedNetworks.
        listView.setAdapter(adapter);
    }

    final void toggleNetworkLink(SocialNetworks network) {
        // The direction follows the user's current state: a connected network is unlinked, and any
        // other network is linked.
        if (AuthenticationManager.getCurrentUser().isConnectedTo(network)) {
            // Unlink locally, then tell the server
            SocialLinkManager manager = linkManager;
            LinkNetwork linkNetwork = manager.networks.get(network);
            if (linkNetwork == null) {
                // An unknown network is reported through the error callback, and no request goes
                // to the server.
                manager.callback.onUnlinkError2("Invalid network requested");
            } else {
                linkNetwork.setUp(this, manager);
                linkNetwork.unlink();
                // The "unlinking" progress shows until the server's reply reaches the manager's
                // unlinkCallback.
                manager.callback.onNetworkUnlinked(network);
                Map<String, String> params = new HashMap<>();
                // The server learns which service to unlink from the enum's toString value.
                params.put("external_service_type", network.toString());
                new EngageWebClient(manager.unlinkCallback).sendRequest(EngageWebClientRequest.HTTP_METHOD.POST, "/social_unlink", params);
            }
        } else {
            SocialLinkManager manager = linkManager;
            LinkNetwork linkNetwork = manager.networks.get(network);
            // As in the unlink branch, setUp gives the LinkNetwork this activity and the manager
            // before link() runs.
            linkNetwork.setUp(this, manager);
            linkNetwork.link();
        }
    }

    /**
     * When showUnlinked is true, the linking message and a link title are used; when it is false,
     * the unlinking ones are. Only FACEBOOK and INSTAGRAM set a title, so for TWITTER, for
     * example, the progress popup opens with a null title.
     */
    private void showLinkMessage(boolean showUnlinked, SocialNetworks network) {
        String title = null;
        String message = showUnlinked ? getResources().getString(R.string.link_social_linking): getResources().getString(R.string.link_social_unlinking);
        switch (network) {
            case FACEBOOK:
                title = showUnlinked? getResources().getString(R.string.social_link_title_facebook):
                        getResources().getString(R.string.social_unlink_title_facebook);
                break;
            case INSTAGRAM:
                title = showUnlinked? getResources().getString(R.string.social_link_title_instragram):
                        getResources().getString(R.string.social_unlink_title_instragram);
                break;
        }
        popup.showProgress(title, message, false);
    }

    @Override
    public final void onNetworkLinked(SocialNetworks network) {
        // The event is logged first, then the progress popup shows. For example, INSTAGRAM gets
        // the Instagram link title with the link_social_linking message.
        analytics.logEvent(EngageAnalyticsEvents.SETTINGS.LINK_NETWORK, network);
        showLinkMessage(true, network);
    }

    @Override
    public final void onNetworkUnlinked(SocialNetworks network) {
        analytics.logEvent(EngageAnalyticsEvents.SETTINGS.UNLINK_NETWORK, network);
        showLinkMessage(false, network);
    }

    @Override
    public final void onLinkCancelled() {
        Log.debug(TAG, "onLinkSuccess()");
        // This builds a fresh EngagePopup instead of using the popup field to show the cancel
        // notice.
        EngagePopup popup = new EngagePopup(this);
        popup.showInfo2(getResources().getString(R.string.link_social_cancelled));
        // Reloading redraws the rows from the user's current state after the link attempt ends
        // without a change, and it also dismisses any progress popup.
        reloadLinkState();
    }

    @Override
    public final void onLinkError2(String message) {
        Log.debug(TAG, "onLinkError() " + message);
        // reloadLinkState runs first because refreshLinkedNetworks dismisses the progress popup,
        // so the error shows once the progress has closed.
        reloadLinkState();
        popup.showError2(message);

    }

    @Override
    public final void onLinkFinished() {
        Log.debug(TAG, "onUnlinkSuccess()");
        // A finished link or unlink is shown only by reloading. The list and Profile then both
        // pick up the user's new token map.
        reloadLinkState();
    }

    @Override
    public final void onUnlinkError2(String message) {
        Log.debug(TAG, "onUnlinkError() " + message);
        // Same order as onLinkError2: the progress is cleared by the reload, and the error popup
        // is shown after it.
        reloadLinkState();

        popup.showError2(message);

    }

    /**
     * Refreshes the list first, then passes the same current user to Profile.setCurrentUser, so both read
     * the same state.
     */
    private void reloadLinkState() {
        refreshLinkedNetworks();
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
    }

    /**
     * Lists seven networks in a fixed display order, whatever the user has linked. The
     * double-brace block creates an anonymous ArrayList subclass that is filled as it is
     * constructed.
     */
    class SocialListAdapter extends ArrayAdapter<SocialNetworks> {
        final SocialLinkActivity activity;
        public SocialListAdapter(SocialLinkActivity activity, Context context) {
            // The resource id is 0 because getView builds its own row views and never uses a
            // layout resource.
            super(context, 0, new ArrayList<SocialNetworks>(){
                {
                    add(SocialNetworks.FACEBOOK);
                    add(SocialNetworks.INSTAGRAM);
                    add(SocialNetworks.TWITTER);
                    add(SocialNetworks.STRAVA);
                    add(SocialNetworks.TRAINING_PEAKS);
                    add(SocialNetworks.MAP_MY_FITNESS);
                    add(SocialNetworks.GOOGLE_FIT);
                }
            });
            this.activity = activity;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SocialNetworks social_network = getItem(position);
            // A new row view is built on every call and convertView is not reused. Its linked mark
            // comes from the activity's linkedNetworks at draw time.
            LinkNetworkView view = new LinkNetworkView(activity, social_network);
            view.setLinked(activity.linkedNetworks.contains(social_network));
            return view;
        }
    }

    @Override
    public void onRefresh() {
        // The user is fetched again from the server. On success the rows are rebuilt from the
        // current user; on either outcome the refresh spinner is stopped.
        userFetcher.fetchUser(new AuthenticationManagerCallbacks.OnLoggedInUserChangedListener() {
            @Override
            public void onLoggedInUserChanged(LoggedInUser user) {
                refreshLinkedNetworks();
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onError(String error) {
                popup.showError2(error);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
