/*
 * Dagger binding that creates and injects VerifyPasswordActivity. attach must run first, because
 * it looks up the Profile binding and the DaggerActivity members binding from the linker. After
 * that, get builds a new activity and injectMembers fills an existing one, and both go through the
 * same field-injection step.
 */
package com.elvotec.jetandroid.login;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;
import javax.inject.Provider;

public final class VerifyPasswordActivity$$InjectAdapter extends Binding<VerifyPasswordActivity> implements Provider<VerifyPasswordActivity>, MembersInjector<VerifyPasswordActivity>
{
	private Binding<Profile> profileAdapter;
	private Binding<DaggerActivity> activityAdapter;

	@Override
	public final VerifyPasswordActivity get()
	{
		VerifyPasswordActivity verifyPasswordActivity = new VerifyPasswordActivity();
		injectFields(verifyPasswordActivity);
		return verifyPasswordActivity;
	}

	@Override
	public final void injectMembers(VerifyPasswordActivity object)
	{
		injectFields(object);
	}

	public VerifyPasswordActivity$$InjectAdapter()
	{
		// The first key names the provided type and the second the members-injection key. false
		// marks the binding as not singleton.
		super("com.elvotec.jetandroid.login.VerifyPasswordActivity", "members/com.elvotec.jetandroid.login.VerifyPasswordActivity", false, VerifyPasswordActivity.class);
	}

	@Override
	public final void attach(Linker linker)
	{
		this.profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", VerifyPasswordActivity.class, getClass().getClassLoader());
		// mustHaveInjections false and library true let the supertype's members binding resolve
		// even when it declares no injections.
		this.activityAdapter = (Binding<DaggerActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", VerifyPasswordActivity.class, getClass().getClassLoader(), false, true);
	}

	private void injectFields(VerifyPasswordActivity object)
	{
		// Profile is assigned before the superclass members are injected. A NullPointerException
		// follows if attach has not set profileAdapter.
		object.profile = this.profileAdapter.get();
		this.activityAdapter.injectMembers(object);
	}
}
