/*
 * Dagger binding that creates and injects WelcomeActivity. attach must run first to obtain the
 * Profile binding and the DaggerActivity members binding. get then builds a new activity and
 * injectMembers fills an existing one, both through injectFields.
 */
package com.elvotec.jetandroid.login;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;
import javax.inject.Provider;

public final class WelcomeActivity$$InjectAdapter extends Binding<WelcomeActivity> implements Provider<WelcomeActivity>, MembersInjector<WelcomeActivity>
{
	private Binding<Profile> profileAdapter;
	private Binding<DaggerActivity> activityAdapter;

	@Override
	public final WelcomeActivity get()
	{
		WelcomeActivity welcomeActivity = new WelcomeActivity();
		injectFields(welcomeActivity);
		return welcomeActivity;
	}

	@Override
	public final void injectMembers(WelcomeActivity object)
	{
		injectFields(object);
	}

	public WelcomeActivity$$InjectAdapter()
	{
		// The keys are the provided-type key and the members key. false marks the binding as not
		// singleton.
		super("com.elvotec.jetandroid.login.WelcomeActivity", "members/com.elvotec.jetandroid.login.WelcomeActivity", false, WelcomeActivity.class);
	}

	@Override
	public final void attach(Linker linker)
	{
		this.profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", WelcomeActivity.class, getClass().getClassLoader());
		// With library true and mustHaveInjections false, the supertype binding resolves even when
		// DaggerActivity declares no injected members.
		this.activityAdapter = (Binding<DaggerActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", WelcomeActivity.class, getClass().getClassLoader(), false, true);
	}

	private void injectFields(WelcomeActivity object)
	{
		// Fails with a NullPointerException if attach has not yet set profileAdapter.
		object.profile = this.profileAdapter.get();
		this.activityAdapter.injectMembers(object);
	}
}
