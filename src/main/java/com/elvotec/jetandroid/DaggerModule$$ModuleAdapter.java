package com.elvotec.jetandroid;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

/**
 * A manifest of types, their provision methods, and their
 * dependencies. There is a {@code ProvidesAdapter}
 * for each provision method.
 */
public final class DaggerModule$$ModuleAdapter extends ModuleAdapter<DaggerModule> {
  /**
   * One entry per class whose members are injected, written as "members/" followed by the fully
   * qualified class name, for example "members/com.elvotec.jetandroid.App". Renaming or
   * moving one of these classes means updating its string here.
   */
  private static final String[] memberNames = {
      "members/com.elvotec.jetandroid.App",
      "members/com.elvotec.jetandroid.main.MainActivity",
      "members/com.elvotec.jetandroid.LauncherActivity",
      "members/com.elvotec.jetandroid.login.LoginActivity",
      "members/com.elvotec.jetandroid.login.CreateAccountActivity",
      "members/com.elvotec.jetandroid.login.VerifyPasswordActivity",
      "members/com.elvotec.jetandroid.login.WelcomeActivity",
      "members/com.elvotec.jetandroid.settings.EditProfileActivity",
      "members/com.elvotec.jetandroid.settings.SettingsActivity",
      "members/com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity",
      "members/com.elvotec.jetandroid.editprofile.EditLocationActivity",
      "members/com.elvotec.jetandroid.editprofile.EditGenderActivity",
      "members/com.elvotec.jetandroid.editprofile.EditBirthdayActivity",
      "members/com.elvotec.jetandroid.editprofile.EditHeightActivity",
      "members/com.elvotec.jetandroid.editprofile.EditWeightActivity",
      "members/com.elvotec.jetandroid.settings.SocialLinkActivity",
      "members/com.elvotec.jetandroid.trips.EditTripActivity",
      "members/com.elvotec.jetandroid.editprofile.EditPrivacyActivity",
      "members/com.elvotec.jetandroid.trips.TripSocialActivity",
      "members/com.elvotec.jetandroid.trips.TripMapActivity",
      "members/com.elvotec.jetandroid.photos.TripPhotosActivity",
      "members/com.elvotec.jetandroid.alltime.FriendAlltimeActivity",
      "members/com.elvotec.jetandroid.trips.SingleTripActivity",
      "members/com.elvotec.jetandroid.sharing.ShareTripActivity",
      "members/com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity",
      "members/com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity",
      "members/com.elvotec.jetandroid.friends.findfriends.FriendsOfUserListActivity",
      "members/com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity",
      "members/com.elvotec.jetandroid.device.pairing.DeviceSelectActivity",
      "members/com.elvotec.jetandroid.main.HudUpdateActivity",
      "members/com.elvotec.jetandroid.device.hudsettings.HudSettingsActivity",
      "members/com.elvotec.jetandroid.device.hudsettings.HudSyncSettingsActivity",
      "members/com.elvotec.jetandroid.tutorial.AboutCustomDashActivity",
      "members/com.elvotec.jetandroid.photos.AllTimePhotosActivity",
      "members/com.elvotec.jetandroid.device.HUDConnectionActivity",
      "members/com.elvotec.jetandroid.trips.TripFragment",
      "members/com.elvotec.jetandroid.live.LiveFragment",
      "members/com.elvotec.jetandroid.timeline.SingleUserTimelineFragment",
      "members/com.elvotec.jetandroid.timeline.MainTimelineFragment",
      "members/com.elvotec.jetandroid.alltime.FriendAllTimeFragment",
      "members/com.elvotec.jetandroid.alltime.MyAllTimeFragment",
      "members/com.elvotec.jetandroid.login.LoginWorkerFragment",
      "members/com.elvotec.jetandroid.login.CreateAccountWorkerFragment",
      "members/com.elvotec.jetandroid.settings.ChangeEmailAndPasswordWorkerFragment",
      "members/com.elvotec.jetandroid.trips.EditTripWorkerFragment",
      "members/com.elvotec.jetandroid.services.EngageHudConnectivityService",
      "members/com.elvotec.jetandroid.services.EngageFriendService",
      "members/com.elvotec.jetandroid.notifications.GcmBroadcastReceiver",
      "members/com.elvotec.jetandroid.notifications.InternalNotificationBroadcastReceiver",
      "members/com.elvotec.jetandroid.friends.findfriends.UserListView",
  };

  /**
   * Left empty, as is includes below. Both go to the superclass constructor together with
   * memberNames.
   */
  private static final Class<?>[] staticInjections = {
  };

  private static final Class<?>[] includes = {
  };

  public DaggerModule$$ModuleAdapter() {
    super(memberNames, staticInjections, false /*overrides*/, includes, true /*complete*/, false /*library*/);
  }

  /**
   * Registers one adapter per binding, keyed by the fully qualified name of the bound type. Each
   * key must equal the first string passed in that adapter's constructor, or the two fall out of
   * step. Map.put replaces a repeated key, so two entries sharing a key would leave only the later
   * one; the fourteen keys here are all distinct. Every call creates fresh adapter objects, all
   * built with the same this.module.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.elvotec.jetandroid.services.ServiceManager", new DaggerModule$$ModuleAdapter$ProvideServiceManagerProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.models.Profile", new DaggerModule$$ModuleAdapter$ProvideProfileProvidesAdapter(this.module));
    map.put("com.elvotec.mobilesdk.trips.orm.TripsRepository", new DaggerModule$$ModuleAdapter$ProvideTripRepoProvidesAdapter(this.module));
    map.put("com.elvotec.mobilesdk.location.EngageLocationManager", new DaggerModule$$ModuleAdapter$ProvideLocationManagerProvidesAdapter(this.module));
    map.put("com.elvotec.mobilesdk.social.facebook.FacebookManager", new DaggerModule$$ModuleAdapter$ProvideFacebookManagerProvidesAdapter(this.module));
    // TripFetcher, UserBestFetcher, EngageUserFetcher and RelationshipManager have no provision
    // method in DaggerModule. Their adapters build the object themselves from other module
    // methods.
    map.put("com.elvotec.mobilesdk.trips.TripFetcher", new DaggerModule$$ModuleAdapter$ProvideTripFetcherProvidesAdapter(this.module));
    map.put("com.elvotec.mobilesdk.trips.UserBestFetcher", new DaggerModule$$ModuleAdapter$ProvideUserBestFetcherProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.notifications.EngageNotificationManager", new DaggerModule$$ModuleAdapter$ProvideNotificationManagerProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.log.EngageAnalytics", new DaggerModule$$ModuleAdapter$ProvideAnalyticsProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", new DaggerModule$$ModuleAdapter$ProvidePhotoShareHelperProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.EngageUserFetcher", new DaggerModule$$ModuleAdapter$ProvideEngageUserFetcherProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", new DaggerModule$$ModuleAdapter$ProvideRelationshipManagerProvidesAdapter(this.module));
    map.put("com.elvotec.mobilesdk.hudsync.HUDConfigManager", new DaggerModule$$ModuleAdapter$ProvideHudConfigManagerProvidesAdapter(this.module));
    map.put("com.elvotec.jetandroid.DataHolder", new DaggerModule$$ModuleAdapter$ProvideDataHolderProvidesAdapter(this.module));
  }
}
