package com.elvotec.jetandroid.alltime;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.friends.findfriends.RelationshipManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * The Dagger injector for com.elvotec.jetandroid.alltime.FriendAlltimeActivity.
 */
public final class FriendAlltimeActivity$$InjectAdapter extends Binding<FriendAlltimeActivity>
  implements Provider<FriendAlltimeActivity>, MembersInjector<FriendAlltimeActivity> {
  /**
   * Both are filled in by attach and stay null before it runs, so get and injectMembers must only
   * run after linking.
   */
  private Binding<RelationshipManager> relationshipManagerProvider;
  private Binding<DaggerActivity> superMembersInjector;

  public FriendAlltimeActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members key.
    super("com.elvotec.jetandroid.alltime.FriendAlltimeActivity", "members/com.elvotec.jetandroid.alltime.FriendAlltimeActivity", false, FriendAlltimeActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linkerStuff) {
    relationshipManagerProvider = (Binding<RelationshipManager>)linkerStuff.requestBinding("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", FriendAlltimeActivity.class, getClass().getClassLoader());
    // DaggerActivity's own members are linked here so that injectMembers can hand them on.
    superMembersInjector = (Binding<DaggerActivity>)linkerStuff.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", FriendAlltimeActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public final FriendAlltimeActivity get() {
    FriendAlltimeActivity result = new FriendAlltimeActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public final void injectMembers(FriendAlltimeActivity object) {
    // The own field is set first, then the superclass injector fills DaggerActivity's fields.
    object.relationshipManager = relationshipManagerProvider.get();
    superMembersInjector.injectMembers(object);
  }
}
