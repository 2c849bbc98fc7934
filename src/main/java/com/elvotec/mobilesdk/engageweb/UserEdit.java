package com.elvotec.mobilesdk.engageweb;

/**
 * Holds changes to a user's details for use in editing and updating a user's account.
 *
 */
public class UserEdit {

    public LoggedInUser user = new LoggedInUser();

    /**
     * Returns the profile on the LoggedInUser. If none exists, a new one is created.
     */
    public final UserProfile getProfile() {
        UserProfile profile = user.getProfile();
        if (profile == null) {
            profile = new UserProfile();
            user.setProfile(profile);
        }
        return profile;
    }

}
