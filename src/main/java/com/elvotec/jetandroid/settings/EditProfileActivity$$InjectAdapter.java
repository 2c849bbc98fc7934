package com.elvotec.jetandroid.settings;

import a.a.b_2;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.models.Profile;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Creates and member-injects EditProfileActivity: sets profile and userFetcher, then hands the
 * object to the DaggerPreferenceActivity members binding.
 */
public final class EditProfileActivity$$InjectAdapter extends a_2<EditProfileActivity> implements b_2<EditProfileActivity>, dagger.a_2<EditProfileActivity> {
    private a_2<Profile> profileAdapter;
    private a_2<EngageUserFetcher> userFetcherAdapter;
    private a_2<DaggerPreferenceActivity> activityAdapter;

    public EditProfileActivity$$InjectAdapter() {
        super("com.elvotec.jetandroid.settings.EditProfileActivity", "members/com.elvotec.jetandroid.settings.EditProfileActivity", false, EditProfileActivity.class);
    }

    public final void a(f linker) {
        this.profileAdapter = (a_2<Profile>) linker.a("com.elvotec.jetandroid.models.Profile", EditProfileActivity.class, getClass().getClassLoader());
        this.userFetcherAdapter = (a_2<EngageUserFetcher>) linker.a("com.elvotec.jetandroid.EngageUserFetcher", EditProfileActivity.class, getClass().getClassLoader());
        // The members/ key injects the superclass's fields into an existing object without
        // constructing one.
        this.activityAdapter = (a_2<DaggerPreferenceActivity>) linker.a("members/com.elvotec.jetandroid.DaggerPreferenceActivity", EditProfileActivity.class, getClass().getClassLoader(), false);
    }

    public final void a(Object object) {
        injectMembers((EditProfileActivity)object);
    }

    public final Object a() {
        EditProfileActivity result = new EditProfileActivity();
        injectMembers(result);
        return result;
    }

    private void injectMembers(EditProfileActivity object) {
        // Own fields are set before the superclass members are injected.
        object.profile = this.profileAdapter.a();
        object.userFetcher = this.userFetcherAdapter.a();
        this.activityAdapter.a(object);
    }
}
