/*
 * Dagger binding that creates and injects ChangeEmailAndPasswordWorkerFragment. attach must run
 * first: it asks the linker for the Profile binding and for the members binding of DaggerFragment.
 * injectMembers then sets the fragment's profile field and passes the fragment on to the
 * superclass injection. get builds a new fragment on each call and injects it.
 */
package com.elvotec.jetandroid.settings;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;
import javax.inject.Provider;

public final class ChangeEmailAndPasswordWorkerFragment$$InjectAdapter extends Binding<ChangeEmailAndPasswordWorkerFragment>
 implements Provider<ChangeEmailAndPasswordWorkerFragment>, MembersInjector<ChangeEmailAndPasswordWorkerFragment>
{
  private Binding<Profile> profile;
  private Binding<DaggerFragment> supertype;
  
  public ChangeEmailAndPasswordWorkerFragment$$InjectAdapter()
  {
    super("com.elvotec.jetandroid.settings.ChangeEmailAndPasswordWorkerFragment", "members/com.elvotec.jetandroid.settings.ChangeEmailAndPasswordWorkerFragment", false, ChangeEmailAndPasswordWorkerFragment.class);
  }
	
  @Override
  public final void attach(Linker linker)
  {
	    this.profile = ((Binding)linker.requestBinding("com.elvotec.jetandroid.models.Profile", ChangeEmailAndPasswordWorkerFragment.class, getClass().getClassLoader()));
	    this.supertype = ((Binding)linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", ChangeEmailAndPasswordWorkerFragment.class, getClass().getClassLoader(), false, true));
  }
  
  @Override
  public final void injectMembers(ChangeEmailAndPasswordWorkerFragment fragment)
  {
	    fragment.profile = ((Profile)this.profile.get());
	    // Superclass members are injected after this class's own field. Both bindings come from
	    // attach, so this must not run before the linker has attached the adapter.
	    this.supertype.injectMembers(fragment);
  }    
  
  @Override
  public final ChangeEmailAndPasswordWorkerFragment get()
  {
	ChangeEmailAndPasswordWorkerFragment fragment = new ChangeEmailAndPasswordWorkerFragment();
	injectMembers(fragment);
	return fragment;
  }
}
