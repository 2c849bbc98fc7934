/*
 * Lets Dagger inject MainActivity. attach looks up both bindings by key, injectMembers fills the
 * analytics field and then the fields of DaggerActivity, and get builds a new activity and injects
 * it. attach must run before the other two, since both read the fields it sets.
 */
package com.elvotec.jetandroid.main;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
      implements Provider<MainActivity>, MembersInjector<MainActivity> {
    private Binding<EngageAnalytics> analyticsAdapter;
    private Binding<DaggerActivity> superAdapter;

    public MainActivity$$InjectAdapter() {
      super("com.elvotec.jetandroid.main.MainActivity", "members/com.elvotec.jetandroid.main.MainActivity", false, MainActivity.class);
    }

    @Override 
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      analyticsAdapter = (Binding<EngageAnalytics>)linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", MainActivity.class, getClass().getClassLoader());
      // The members/ key asks for DaggerActivity's field injection rather than a provider, so the
      // inherited fields are filled on this same object.
      superAdapter = (Binding<DaggerActivity>)linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override 
    public void injectMembers(MainActivity object) {
      object.analytics = analyticsAdapter.get();
      superAdapter.injectMembers(object);
    }

    @Override 
    public MainActivity get() {
      MainActivity result = new MainActivity();
      injectMembers(result);
      return result;
    }

  }
