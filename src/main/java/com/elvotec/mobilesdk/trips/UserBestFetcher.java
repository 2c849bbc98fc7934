/*
 * Loads a user's best results for one sport from the local repository and, when none are stored,
 * fetches the user's stats from the server instead. The server response is parsed on a background
 * task, saved to the repository, and then the requested sport is read back. `init` must run first,
 * because it sets the user id, sport and callback that every later step reads. Results and errors
 * reach the caller through `IUserBestFetcherCallback`, and `cancelCallback` clears that callback
 * so late results are dropped.
 */
package com.elvotec.mobilesdk.trips;

import android.os.AsyncTask;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;
import com.elvotec.mobilesdk.trips.model.UserBest;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBestFetcher {
    static final String TAG = UserBestFetcher.class.getSimpleName();
    String mUserId;
    private SportId mSportId;
    TripsRepository mTripsRepo;
    private EngageWebClientRequest mPendingRequest;
    IUserBestFetcherCallback mCallback;

    public UserBestFetcher(TripsRepository tripsRepo) {
        mTripsRepo = tripsRepo;
    }

    /**
     * Reads the repository synchronously on the calling thread. A stored entry is delivered at
     * once, before `init` returns, and no network request is made.
     */
    public void init(String userId, SportId sportId, IUserBestFetcherCallback callback) {
        mUserId = userId;
        mSportId = sportId;
        mCallback = callback;
        UserBest userBest = getUserBestFromDB();
        // No stored data: fetch it from the server
        if (userBest == null) {
            // Only the network path stores a request, so `cancelCallback` has something to cancel
            // only when the database lookup found nothing.
            mPendingRequest = refreshUserBest();
        } else if (mCallback != null) {
            mCallback.onReceiveUserBest(userBest);
        }
    }

    /**
     * Clearing `mCallback` first means any success or error that still arrives is dropped by the
     * null checks in the response callbacks and the database task.
     */
    public void cancelCallback() {
        mCallback = null;
        if (mPendingRequest != null && !mPendingRequest.isCancelled()) 
            mPendingRequest.cancel(true);
    }

    final UserBest getUserBestFromDB() {
        return mTripsRepo.getUserBest(mUserId, mSportId);
    }

    private EngageWebClientRequest refreshUserBest() {
        Log.debug(TAG, "Request User Best");
        IEngageWebClientCallback callback = new IEngageWebClientCallback() {
            
            @Override
            public void onConnectionSuccess(EngageWebResponse response) {
                // Passes the fetcher itself so the task can read `mUserId` and hand its parsed
                // list to `updateDatabase`.
                new ParseUserBestJsonTask(UserBestFetcher.this, response.body).execute();
            }
            
            @Override
            public void onConnectionFailed(String error, EngageWebResponse response) {
                if (mCallback != null) {
                    mCallback.onError(error);
                }   
            }
        };
        // For user id "42" the request path becomes "/stats/user/42.json". The sport is not part
        // of the request, so the response may hold several sports.
        return new EngageWebClient(callback).sendRequest(HTTP_METHOD.GET, "/stats/user/" + mUserId + ".json", null);
    }
    
    /**
     * A null list, which the parse task returns on malformed JSON, ends the chain here without
     * calling either callback method.
     */
    final void updateDatabase(final List<UserBest> userBests) {
        if (userBests != null) {
            new AsyncTask<Void, Void, UserBest>() {
    
                @Override
                protected UserBest doInBackground(Void... params) {
                    // Every sport in the response is written, but only the sport chosen in `init`
                    // is read back. If the response lacked that sport's key, the read returns null
                    // and the callback receives null.
                    mTripsRepo.createOrUpdateUserBest(userBests);
                    return getUserBestFromDB();
                }
                
                @Override
                protected void onPostExecute(UserBest userBest) {
                    // run callback with userbest.
                    if (mCallback != null) {
                        mCallback.onReceiveUserBest(userBest);
                    }                
                }
            }.execute();
        }
    }

    /**
     * The task is static and holds the fetcher in an explicit field, which it uses for the user id
     * and for `updateDatabase`.
     */
    static class ParseUserBestJsonTask extends AsyncTask<Void, Void, List<UserBest>> {
        final UserBestFetcher fetcher;
        private String responseString;

        public ParseUserBestJsonTask(UserBestFetcher fetcher, String responseString) {
            this.fetcher = fetcher;
            this.responseString = responseString;
        }
        
        @Override
        protected List<UserBest> doInBackground(Void... params) {
            List<UserBest> result = null;
            try {
                // Only the keys "skiing", "cycling" and "running" are read. A response with none
                // of them yields an empty list, which still goes on to the database step.
                result = new ArrayList<UserBest>();
                JSONObject root = new JSONObject(responseString);
                if (root.has("skiing")) {
                    result.add(new UserBest(fetcher.mUserId, SportId.SKIING, root.getJSONObject("skiing")));
                }
                if (root.has("cycling")) {
                    result.add(new UserBest(fetcher.mUserId, SportId.CYCLING, root.getJSONObject("cycling")));
                }
                if (root.has("running")) {
                    result.add(new UserBest(fetcher.mUserId, SportId.RUNNING, root.getJSONObject("running")));
                }
            } catch (JSONException e) {
                Log.error(TAG, "JSONException: " + e.getMessage());
                Log.error(TAG, "JSON: " + responseString);            
                // Null, rather than a partly filled list, tells `updateDatabase` to skip saving
                // after a parse failure.
                result = null;
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(List<UserBest> result) {
            fetcher.updateDatabase(result);
        }
    }
    
    public interface IUserBestFetcherCallback {
        void onReceiveUserBest(UserBest userBest);
        void onError(String error);
    }
}
