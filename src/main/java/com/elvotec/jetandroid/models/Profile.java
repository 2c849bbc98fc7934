/*
 * Wraps one SharedPreferences file named "profile" that holds the saved user as JSON and a few app
 * flags. The constructor opens the file and, when no user is logged in, restores the saved one.
 * The static getters and setters then read and write the same prefs. setCurrentUser and clear keep
 * AuthenticationManager and the stored user in step.
 */
package com.elvotec.jetandroid.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvotec.jetandroid.App;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user and the app's own flags, kept in SharedPreferences so that they survive a
 * restart. Building one restores the saved user into AuthenticationManager; building another
 * changes nothing.
 */
public class Profile {

    private static final String TAG = Profile.class.getSimpleName();

    private static final String PREFS_NAME = "profile";
    private static final String KEY_USER = "logged_in_user";
    private static final String KEY_WELCOME_COMPLETED = "welcome_completed";
    private static final String KEY_ACCOUNT_CREATION_PENDING = "account_creation_pending";
    private static final String KEY_LAST_EMAIL = "last_email";
    private static final String KEY_HUD_UPDATE_PROMPT = "hud_update_prompt_enabled";

    /**
     * Static and assigned only in the constructor, so a Profile must be built before any static
     * method is called.
     */
    private static SharedPreferences prefs;

    public Profile(App app) {
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A user who is already logged in wins over the saved copy.
        if (!AuthenticationManager.isLoggedIn()) {
            String saved = prefs.getString(KEY_USER, null);
            if (saved != null) {
                try {
                    AuthenticationManager.setCurrentUser(new LoggedInUser(new JSONObject(saved)));
                } catch (JSONException e) {
                    Log.error(TAG, "saved user unreadable: " + e.getMessage());
                    // An unreadable copy is removed, so later starts do not fail on it again.
                    prefs.edit().remove(KEY_USER).apply();
                }
            }
        }
    }

    /** Makes user the current user and saves it. */
    public static void setCurrentUser(LoggedInUser user) {
        AuthenticationManager.setCurrentUser(user);
        try {
            // If toJson fails, the user is still current for this run but is not restored after a
            // restart.
            prefs.edit().putString(KEY_USER, user.toJson().toString()).apply();
        } catch (JSONException e) {
            Log.error(TAG, "user not saved: " + e.getMessage());
        }
    }

    public static boolean hasCurrentProfile() {
        // Needs both parts: a login in memory alone, or a saved copy alone, does not count.
        return AuthenticationManager.isLoggedIn() && prefs.contains(KEY_USER);
    }

    public static boolean isWelcomeCompleted() {
        return prefs.getBoolean(KEY_WELCOME_COMPLETED, false);
    }

    public static void setWelcomeCompleted() {
        prefs.edit().putBoolean(KEY_WELCOME_COMPLETED, true).apply();
    }

    public static boolean isAccountCreationPending() {
        return prefs.getBoolean(KEY_ACCOUNT_CREATION_PENDING, false);
    }

    public static void setAccountCreationPending(boolean pending) {
        prefs.edit().putBoolean(KEY_ACCOUNT_CREATION_PENDING, pending).apply();
    }

    public static String getLastEmail() {
        return prefs.getString(KEY_LAST_EMAIL, "");
    }

    public static void setLastEmail(String email) {
        prefs.edit().putString(KEY_LAST_EMAIL, email).apply();
    }

    public static boolean isHudUpdatePromptEnabled() {
        // Defaults to true, so the prompt stays on until it is turned off.
        return prefs.getBoolean(KEY_HUD_UPDATE_PROMPT, true);
    }

    public static void setHudUpdatePromptEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_HUD_UPDATE_PROMPT, enabled).apply();
    }

    /** Forgets the user and the account-creation state; the welcome flag and last e-mail stay. */
    public static void clear() {
        AuthenticationManager.setCurrentUser(null);
        // One edit removes both keys, which are then written together by apply.
        prefs.edit().remove(KEY_USER).remove(KEY_ACCOUNT_CREATION_PENDING).apply();
    }
}
