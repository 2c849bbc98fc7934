/*
 * Supplies InternalNotificationBroadcastReceiver instances to Dagger and fills their two injected
 * fields. Dagger calls attach first to resolve the EngageNotificationManager and Profile bindings
 * through the Linker. get then constructs a receiver and routes it through injectMembers, which
 * copies one value from each binding into the receiver's package-visible fields. Calling get or
 * injectMembers before attach dereferences null bindings.
 */
package com.elvotec.jetandroid.notifications;

import javax.inject.Provider;

import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A binding from the generated code.
 */
public final class InternalNotificationBroadcastReceiver$$InjectAdapter
        extends Binding<InternalNotificationBroadcastReceiver>
        implements Provider<InternalNotificationBroadcastReceiver>, MembersInjector<InternalNotificationBroadcastReceiver> {

    private Binding<EngageNotificationManager> notificationManagerBinding;
    private Binding<Profile> profileBinding;

    public InternalNotificationBroadcastReceiver$$InjectAdapter() {
        // Registers both the provide key and the members key for the receiver; the false flag
        // marks it as not a singleton, which matches get building a new receiver on every call.
        super("com.elvotec.jetandroid.notifications.InternalNotificationBroadcastReceiver",
                "members/com.elvotec.jetandroid.notifications.InternalNotificationBroadcastReceiver",
                false, InternalNotificationBroadcastReceiver.class);
    }

    /**
     * Used internally by Dagger to set up the dependency graph.
     */
    @Override
    public final void attach(Linker linker) {
        // Keys are fully qualified class names, and the receiver class is passed as the requester
        // of each binding.
        notificationManagerBinding = (Binding<EngageNotificationManager>)
                linker.requestBinding("com.elvotec.jetandroid.notifications.EngageNotificationManager",
                        InternalNotificationBroadcastReceiver.class,
                        getClass().getClassLoader());
        profileBinding = (Binding<Profile>)
                linker.requestBinding("com.elvotec.jetandroid.models.Profile",
                        InternalNotificationBroadcastReceiver.class,
                        getClass().getClassLoader());
    }

    /**
     * Used internally by Dagger to service injection requests.
     */
    @Override
    public final InternalNotificationBroadcastReceiver get() {
        InternalNotificationBroadcastReceiver result =
                new InternalNotificationBroadcastReceiver();
        injectMembers(result);
        return result;
    }

    /**
     * Used internally by Dagger to service injection requests.
     */
    @Override
    public void injectMembers(InternalNotificationBroadcastReceiver object) {
        object.notificationManager = notificationManagerBinding.get();
        object.profile = profileBinding.get();
    }

}
