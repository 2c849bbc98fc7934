/*
 * Service that turns HUD share requests into posts through the Engage web API. Each share
 * broadcast from the HUD is parsed into a SocialStats entry and queued in pendingStats. A trip
 * sync is started unless one is already running. When a sync succeeds, each queued stat becomes a
 * POST to /trips/share.json two minutes later, handled by its own ShareManager, and the queue is
 * then emptied. A failed sync with queued stats, an unusable stat or an exception sends a failure
 * status back to the HUD. The queue is dropped when the HUD is connecting or disconnecting, and a
 * connected HUD is sent the phone state.
 */
package com.elvotec.mobilesdk.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Pair;

import com.elvotec.mobilesdk.EngageSdkService;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.PhoneStateListener;
import com.elvotec.mobilesdk.hudsync.TripSyncBroadcastReceiver;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;
import com.elvotec.mobilesdk.social.ShareManager.STAT_TYPE;
import com.elvotec.mobilesdk.social.SocialStatsMessage.SocialStats;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SocialService extends EngageSdkService
{
  static final String TAG = SocialService.class.getSimpleName();

  /**
   * Created in onCreate, which runs on the service's main thread, so the delayed share run
   * executes on that looper; sync results must not arrive before onCreate.
   */
  Handler handler;

  /**
   * Filled by shareReceiver and emptied by the state listener and by each delayed share run.
   * Duplicates are kept, so two identical requests produce two posts.
   */
  List<SocialStats> pendingStats = new LinkedList<SocialStats>();

  // BroadcastReceiver instance variables
  private BroadcastReceiver shareReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("com.elvotec.social.share"))
      {
        Log.info(TAG, "Received Facebook share request from HUD...");
        // The "message" extra holds a serialized HUDConnectivityMessage whose data is the stats
        // XML.
        HUDConnectivityMessage msg = new HUDConnectivityMessage(intent.getByteArrayExtra("message"));
        SocialStats ss = SocialStatsMessage.parse(new String(msg.data));
        Log.debug(TAG, "SocialStat received: " + ss.toString());

        // Add the social stat request to the pending stats and start trip list sync
        pendingStats.add(ss);
        TripSyncManager tsm = TripSyncManager.getInstance(context);
        // A request that arrives during a sync starts no second sync; it is posted when that
        // sync's result arrives.
        if (!TripSyncManager.isSyncInProgress())
        {
          Log.debug(TAG, "Starting new trip sync, will send Facebook share on completion");
          tsm.startSync();
        }
        else
        {
          Log.debug(TAG, "Trip list sync already in progress, will send Facebook share on completion");
        }
      }
    }
  };
  
  private HUDStateUpdateListener stateListener = new HUDStateUpdateListener()
  {
      @Override
      public final void onStateChanged(HUD_STATE state)
      {
          switch (state)
          {
            case CONNECTED:
                // The phone state is pushed on every connection.
                PhoneStateListener.sendPhoneState(SocialService.this);
                break;
            case CONNECTING:
            case DISCONNECTED:
                // Stats queued before a reconnect are dropped, and a share run already scheduled
                // then finds an empty list.
                pendingStats.clear();
            default:
            	break;
          }
      }
  };

  private TripSyncBroadcastReceiver syncReceiver = new TripSyncBroadcastReceiver()
  {
    @Override
    public final void onSyncInProgress()
    {
    }
    
    @Override
    public final void onSyncResult(boolean success)
    {
      Log.debug(TAG, "onSyncFinished, success: " + success);
      // Only if the sync was successful will we continue
      if (success)
      {
        // Wait 2 minutes (120 seconds) before sending the pending shares
        handler.removeCallbacksAndMessages(null);
        // Earlier scheduled runs are cancelled first, so two successful syncs within two minutes
        // lead to a single run that posts everything queued by then.
        handler.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              Log.debug(TAG, "Attempt to share delayed facebook post");
              for (SocialStats ss : pendingStats)
              {
                // A fresh ShareManager is made per stat because its callback reads the statType
                // set just below.
                ShareManager shareMan = new ShareManager(SocialService.this);
                // Make sure the user info is not null
                if (!AuthenticationManager.isLoggedIn())
                {
                  // Skipped stats get no status sent to the HUD, and they are still removed by the
                  // clear at the end.
                  Log.warn(ShareManager.TAG, "Cannot share, user is not logged in (user info null)");
                  continue;
                }

                Map<String, String> fields = new HashMap<String, String>();
                Pair<String, Long> activity = null;
                Pair<Double, Long> stat = null;

                // Only the first non-null stat is shared, in the order distance, altitude, speed,
                // vert, air time, activity. For example, a request with both maxSpeed and
                // totalVert shares only max_speed.
                if (ss.totalDistance != null)
                {
                  stat = ss.totalDistance;
                  fields.put("share_type", String.valueOf("total_distance"));
                  shareMan.statType = STAT_TYPE.MAX_DIST;
                }
                else if (ss.maxAltitude != null)
                {
                  stat = ss.maxAltitude;
                  fields.put("share_type", "max_altitude");
                  shareMan.statType = STAT_TYPE.MAX_ALT;
                }
                else if (ss.maxSpeed != null)
                {
                  stat = ss.maxSpeed;
                  fields.put("share_type", "max_speed");
                  shareMan.statType = STAT_TYPE.MAX_SPEED;
                }
                else if (ss.totalVert != null)
                {
                  stat = ss.totalVert;
                  fields.put("share_type", "total_vert");
                  shareMan.statType = STAT_TYPE.MAX_VERT;
                }
                else if (ss.maxAirTime != null)
                {
                  stat = ss.maxAirTime;
                  fields.put("share_type", "max_air_time");
                  shareMan.statType = STAT_TYPE.MAX_AIR;
                }
                else if (ss.activity != null)
                {
                  activity = ss.activity;
                  fields.put("share_type", "trip");
                  shareMan.statType = STAT_TYPE.ACTIVITY;
                }
                else
                {
                  Log.warn(ShareManager.TAG, "Unrecognized stat type: " + ss.toString());
                  // Report the unrecognized stat to the HUD and go on with the next one
                  sendShareStatus(false, "Facebook post failed");
                  continue;
                }

                // A distance pair of (12.5, 1000) gives value "12.5" and timestamp "1000".
                if (stat != null)
                {
                  // Convert the stat value and timestamp to Strings
                  fields.put("value", String.valueOf(stat.first));
                  fields.put("timestamp", String.valueOf(stat.second));
                }
                else if (activity != null)
                {
                  fields.put("activity_type", activity.first);
                  fields.put("timestamp", String.valueOf(activity.second));
                }
                
                // Without a network list, the share goes to Facebook only.
                if (ss.networks != null) {
                    fields.put("external_service_type", ShareManager.join(ss.networks)); 
                }
                else {
                    fields.put("external_service_type", SocialNetworks.FACEBOOK.toString()); 
                }

                EngageWebClient sharer = new EngageWebClient(shareMan.callback);
                Log.debug(ShareManager.TAG, "Sending social share: " + fields.toString());
                // The outcome reaches the HUD through shareMan.callback, which sends the success
                // or failure status.
                sharer.sendRequest(HTTP_METHOD.POST, "/trips/share.json", fields);
              }
            }
            catch (Exception e)
            {
              // An exception stops the loop, so later stats are not sent; one failure status
              // covers them, and the queue is still cleared.
              Log.error(TAG, "Could not complete facebook share: " + e.getMessage());
              sendShareStatus(false, "Facebook post failed");
            }

            // The queue is emptied after every run, including stats skipped for not being logged
            // in.
            pendingStats.clear();
          }
        }, 2 * 60 * 1000);
      }
      else
      {
        // Report the failure only if shares are pending
        if(!pendingStats.isEmpty())
        {
          // The queue is kept after a failed sync, so the next successful sync still posts these
          // stats.
          Log.error(TAG, "Sync error syncing trips.");
          sendShareStatus(false, "Facebook post failed");
        }
      }
    }

    @Override
    public final void onSyncError(String error)
    {
      // Sync errors are only logged; queued stats stay until the next sync result or a HUD state
      // change.
      Log.error(TAG, error);
    }
  };

  @Override
  public void onCreate()
  {
    super.onCreate();
    // The three listeners registered here are undone one by one in onDestroy.
    HUDConnectivityService.registerAppReceiver(this, this.shareReceiver, new IntentFilter(
        "com.elvotec.social.share"));
    this.stateListener.register(this);
    this.syncReceiver.register(this);
    this.handler = new Handler();
  }

  @Override
  public void onDestroy()
  {
    // Any scheduled share run is cancelled before the receivers go away, so it cannot run after
    // teardown.
    this.handler.removeCallbacksAndMessages(null);
    this.syncReceiver.unregister();
    unregisterReceiver(this.stateListener);
    unregisterReceiver(this.shareReceiver);
    super.onDestroy();
  }

  /**
   * Called by ShareManager and by the delayed share run. A serialization failure in
   * SocialStatsAckMessage propagates out of this method as a RuntimeException.
   */
  public final void sendShareStatus(boolean success, String message)
  {
    HUDConnectivityMessage msg = new HUDConnectivityMessage();
    msg.sender = SocialService.class.getCanonicalName();
    msg.intentFilter = "com.elvotec.social.tohud.share_status";
    msg.data = SocialStatsAckMessage.toXml(success, message).getBytes();
    HUDConnectivityHelper.getInstance(this).sendMessage(msg, Channel.OBJECT_CHANNEL);
  }
}
