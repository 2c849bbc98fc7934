/*
 * Dagger member injector for EditProfileBaseActivity. attach resolves a Profile binding and the
 * DaggerActivity members binding. injectMembers then fills the profile field and hands the same
 * object to the superclass injector. attach must run before injectMembers, because both bindings
 * are null until then.
 */
package com.elvotec.jetandroid.editprofile;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A {@link Binding} for {@link EditProfileBaseActivity}. Note that this
 * only injects directly declared fields that have {@literal @}Inject
 * annotations. It also recursively injects the super classes of
 * injectable types.
 */
public final class EditProfileBaseActivity$$InjectAdapter extends Binding<EditProfileBaseActivity>
        implements MembersInjector<EditProfileBaseActivity>
{
    private Binding<Profile> profileAdapter;
    private Binding<DaggerActivity> daggerActivityAdapter;

    public EditProfileBaseActivity$$InjectAdapter()
    {
        // The null provide key and the "members/" key mark this as members injection only; the
        // false flag marks it as not a singleton.
        super(null, "members/com.elvotec.jetandroid.editprofile.EditProfileBaseActivity", false,
                EditProfileBaseActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void attach(Linker linker)
    {
        profileAdapter = (Binding<Profile>) linker.requestBinding(
                "com.elvotec.jetandroid.models.Profile", EditProfileBaseActivity.class, getClass()
                        .getClassLoader());
        daggerActivityAdapter = (Binding<DaggerActivity>) linker
                .requestBinding("members/com.elvotec.jetandroid.DaggerActivity", EditProfileBaseActivity.class,
                        getClass().getClassLoader(), false, true);
    }

    @Override
    public final void injectMembers(EditProfileBaseActivity object)
    {
        // The field is set before the superclass injection runs.
        object.profile = profileAdapter.get();
        daggerActivityAdapter.injectMembers(object);
    }
}
