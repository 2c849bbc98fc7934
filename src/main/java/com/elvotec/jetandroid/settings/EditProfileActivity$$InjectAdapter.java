/*
 * Builds EditProfileActivity instances and fills their injected fields through Dagger's linker.
 * attach resolves a Profile binding, an EngageUserFetcher binding and the members binding of
 * DaggerPreferenceActivity. get constructs a fresh activity and injects it, and injectMembers
 * fills the two fields of this class before handing the object to the superclass binding. attach
 * must run before get or injectMembers, because until then the three binding fields are null.
 */
package com.elvotec.jetandroid.settings;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class EditProfileActivity$$InjectAdapter extends Binding<EditProfileActivity> implements Provider<EditProfileActivity>, MembersInjector<EditProfileActivity> {
    private Binding<Profile> profileAdapter;
    private Binding<EngageUserFetcher> userFetcherAdapter;
    private Binding<DaggerPreferenceActivity> activityAdapter;

    public EditProfileActivity$$InjectAdapter() {
        // Registers both the provide key and the members key for the activity; the false flag
        // means get builds a new instance on every call rather than sharing one.
        super("com.elvotec.jetandroid.settings.EditProfileActivity", "members/com.elvotec.jetandroid.settings.EditProfileActivity", false, EditProfileActivity.class);
    }

    public final void attach(Linker linker) {
        this.profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", EditProfileActivity.class, getClass().getClassLoader());
        this.userFetcherAdapter = (Binding<EngageUserFetcher>) linker.requestBinding("com.elvotec.jetandroid.EngageUserFetcher", EditProfileActivity.class, getClass().getClassLoader());
        // Asks for the superclass's members-only key, so that the @Inject fields
        // DaggerPreferenceActivity declares are filled as well; this request passes two extra
        // flags that the other two lookups do not.
        this.activityAdapter = (Binding<DaggerPreferenceActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerPreferenceActivity", EditProfileActivity.class, getClass().getClassLoader(), false, true);
    }

    public final void injectMembers(EditProfileActivity object) {
        injectFields((EditProfileActivity)object);
    }

    public final EditProfileActivity get() {
        EditProfileActivity result = new EditProfileActivity();
        injectMembers(result);
        return result;
    }

    private void injectFields(EditProfileActivity object) {
        object.profile = this.profileAdapter.get();
        object.userFetcher = this.userFetcherAdapter.get();
        // Runs after this class's own fields are set, so the superclass's members are injected
        // last.
        this.activityAdapter.injectMembers(object);
    }
}
