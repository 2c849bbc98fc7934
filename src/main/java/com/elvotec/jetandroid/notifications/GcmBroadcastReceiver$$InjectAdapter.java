/*
 * Supplies GcmBroadcastReceiver to the Dagger object graph. attach resolves the two bindings it
 * needs. Then get builds a new receiver and injectMembers fills an existing one, both through
 * injectReceiver. attach must run before either, because the binding fields stay null until then.
 */
package com.elvotec.jetandroid.notifications;

import javax.inject.Provider;

import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class GcmBroadcastReceiver$$InjectAdapter extends Binding<GcmBroadcastReceiver>
   implements Provider<GcmBroadcastReceiver>, MembersInjector<GcmBroadcastReceiver> {
  private Binding<EngageNotificationManager> notificationManagerBinding;
  private Binding<GcmListenerService> listenerServiceBinding;

  /**
   * The false singleton flag means each get call yields a fresh receiver rather than a shared one.
   */
  public GcmBroadcastReceiver$$InjectAdapter() {
    super("com.elvotec.jetandroid.notifications.GcmBroadcastReceiver", "members/com.elvotec.jetandroid.notifications.GcmBroadcastReceiver", false, GcmBroadcastReceiver.class);
  }

  @Override
  public final void attach(Linker linker) {
    notificationManagerBinding = (Binding<EngageNotificationManager>) linker.requestBinding("com.elvotec.jetandroid.notifications.EngageNotificationManager", GcmBroadcastReceiver.class, getClass().getClassLoader());
    // Requests members injection for the GcmListenerService supertype, so fields the supertype
    // declares for injection are filled as well.
    listenerServiceBinding = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", GcmBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final GcmBroadcastReceiver get() {
    GcmBroadcastReceiver result = new GcmBroadcastReceiver();
    injectReceiver(result);
    return result;
  }

  @Override
  public final void injectMembers(GcmBroadcastReceiver object) {
    injectReceiver(object);
  }

  /**
   * Both entry points use this, so a new receiver and an existing one end up with the same fields
   * set.
   */
  private void injectReceiver(GcmBroadcastReceiver object) {
    object.notificationManager = notificationManagerBinding.get();
    listenerServiceBinding.injectMembers(object);
  }
}
