/*
 * Fluent navigation builder. create(context) wraps a context, then one goTo, viewUrl or
 * forNotification call stores the target Intent in the shared intent field, and launch() starts
 * it. Each builder call replaces any earlier intent. When a call's null checks fail, the field
 * keeps its previous value, which is null on a fresh builder, so launch() then does nothing.
 * advanceAccountCreation is separate and static: it walks a fixed ordered list of profile-setup
 * screens, opening the next one or handing off to the application after the last.
 */
package com.elvotec.jetandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.alltime.FriendAlltimeActivity;
import com.elvotec.jetandroid.device.HUDConnectionActivity;
import com.elvotec.jetandroid.editprofile.EditBirthdayActivity;
import com.elvotec.jetandroid.editprofile.EditGenderActivity;
import com.elvotec.jetandroid.editprofile.EditHeightActivity;
import com.elvotec.jetandroid.editprofile.EditLocationActivity;
import com.elvotec.jetandroid.editprofile.EditPrivacyActivity;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.editprofile.EditWeightActivity;
import com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.trips.SingleTripActivity;
import com.elvotec.jetandroid.trips.TripSocialActivity;
import com.elvotec.jetandroid.trips.TripUserListActivity;
import com.elvotec.jetandroid.tutorial.AboutAGpsActivity;
import com.elvotec.jetandroid.tutorial.AboutUplinkActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.trips.model.TripUser;

import java.util.ArrayList;
import java.util.List;

public class AppNavUtil {
    public Context context;
    public Intent intent;

    /**
     * The order of this list is the order of the account-creation steps. advanceAccountCreation
     * looks up the current class here and opens the following entry, so inserting or moving a
     * class changes the flow.
     */
    private static final List<Class> accountCreationFlow = new ArrayList<Class>(){{
        add(EditProfilePhotoActivity.class);
        add(EditLocationActivity.class);
        add(EditGenderActivity.class);
        add(EditBirthdayActivity.class);
        add(EditHeightActivity.class);
        add(EditWeightActivity.class);
        add(EditPrivacyActivity.class);
        add(AboutAGpsActivity.class);
        add(AboutUplinkActivity.class);
    }};

    private AppNavUtil(Context context){
        this.context = context;
    }

    public static AppNavUtil create(Context context){
        return new AppNavUtil(context);
    }

    /*
    *   'Terminator' method
     */
    public final void launch(){
        // Does nothing, without any error, when there is no context or no built intent.
        if(context != null && intent != null){
            context.startActivity(intent);
        }
    }

    public final AppNavUtil goToHudConnection(){
        if(context != null) {
            intent = new Intent(context, HUDConnectionActivity.class);
        }

        return this;
    }

    public final AppNavUtil goToFindFriends(){
        if(context != null) {
            intent = new Intent(context, FindFriendsActivity.class);
        }

        return this;
    }

    /**
     * A userId equal to the logged-in user's id opens MainActivity with a custom own-profile
     * action. Any other id, or any id while nobody is logged in, opens FriendAlltimeActivity with
     * the id under "friend_id". A null userId leaves intent unchanged.
     */
    public final AppNavUtil goToUserProfile(String userId){

        if(context != null && userId != null) {
            LoggedInUser currentUser = AuthenticationManager.getCurrentUser();
            if(currentUser != null && userId.equals(currentUser.getId())) {
                if(context != null) {
                    intent = new Intent(context, MainActivity.class);
                    intent.setAction("com.elvotec.jetandroid.action_start_my_profile");
                }
            }else{
                intent = new Intent(context, FriendAlltimeActivity.class);
                intent.putExtra("friend_id", userId);
            }
        }

        return this;
    }

    public final AppNavUtil goToFriendsList(){

        if(context != null) {
            // Reuses MainActivity with a custom action string rather than a separate activity;
            // only the action tells this apart from goToUserProfile's own-profile case.
            intent = new Intent(context, MainActivity.class);
            intent.setAction("com.elvotec.jetandroid.action_start_friends_list");
        }

        return this;
    }

    public final AppNavUtil goToTrip(String tripId){
        if(context != null && tripId != null) {
            intent = new Intent(context, SingleTripActivity.class);
            intent.putExtra("key_trip_id", tripId);
        }

        return this;
    }

    /** The help pages of the web server the app talks to. */
    public final AppNavUtil goToHelp() {
        if(context != null) {
            // An implicit ACTION_VIEW intent with no target class, so the system picks the app
            // that opens the URL. The path is appended to the base URL returned by
            // EngageWebClient.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EngageWebClient.getBaseUrl() + "/help"));
        }
        return this;
    }

    public final AppNavUtil viewUrl() {
        if(context != null) {
            // Opens the URL held in the privacy_policy_url string resource, read from the wrapped
            // context when this is called.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url)));
        }
        return this;
    }

    public final AppNavUtil goToTripUsers(int title, ArrayList<TripUser> tripUsers){
        if(context != null) {
            intent = new Intent(context, TripUserListActivity.class);
            // An ArrayList resolves to the Serializable putExtra overload, so every TripUser in it
            // must be serializable for the intent to be delivered. title travels as an int extra.
            intent.putExtra("trip_users", tripUsers);
            intent.putExtra("title", title);
        }

        return this;
    }

    /**
     * Acts only when currentActivity is non-null and currentClass is one of the listed steps;
     * otherwise it does nothing. Example: from EditGenderActivity (index 2) it starts
     * EditBirthdayActivity (index 3) with the account-creation flag set. From AboutUplinkActivity,
     * the last entry, it asks App to start the initial activities instead. The current activity is
     * not finished here.
     */
    public static void advanceAccountCreation(final Activity currentActivity, Class currentClass){
        if(currentActivity != null && accountCreationFlow.contains(currentClass)){
            int currentIndex = accountCreationFlow.indexOf(currentClass);
            if (currentIndex < accountCreationFlow.size() - 1) {
                Intent intent = new Intent(currentActivity, accountCreationFlow.get(currentIndex + 1));
                intent.putExtra("intent_account_creation_mode", true);
                currentActivity.startActivity(intent);
                // The slide-up transition must be set right after startActivity to apply to this
                // switch.
                currentActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            } else {
                // last step of the flow
                ((App) currentActivity.getApplication()).startInitialActivities(null);
            }
        }
    }

    /**
     * Maps a notification type to a destination, with objectId used as a trip or user id. Trip
     * events go to the trip page, a friend request to the friends list, and an accepted request to
     * that user's profile. Comment events go to the trip's social screen, flagged as single
     * parent. A null type, or any type not listed, leaves intent unchanged.
     */
    public final AppNavUtil forNotification(NotificationType notificationType, String objectId) {
        if ( notificationType != null ) {
            switch (notificationType) {
                case TRIP_COMPLETED: case LIKES: case ADDED_TO_TRIP: case PHOTO_MENTION: case TRIP_DESCRIPTION_MENTION:
                    return goToTrip(objectId);
                case FRIEND_REQUEST:
                    return goToFriendsList();
                case FRIEND_ACCEPT:
                    return goToUserProfile(objectId);
                case COMMENTS: case ADDITIONAL_COMMENTS: case COMMENT_MENTION:
                    if ( context != null && objectId != null ) {
                        intent = new Intent(context, TripSocialActivity.class).putExtra("key_trip_id", objectId).putExtra("intent_single_parent", true);
                    }
                    break;
                default:
                    break;
            }
        }

        return this;
    }
}
