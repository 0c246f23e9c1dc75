/*
 * Fills the injectable members of an ActivityFinishOrderMap from a Provider of EventBus by
 * delegating to BaseMapActivity_MembersInjector, so only the inherited EventBus member is set and
 * this class adds no members of its own.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseMapActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class ActivityFinishOrderMap_MembersInjector implements MembersInjector<ActivityFinishOrderMap> {
    private final Provider<EventBus> eventBusProvider;

    public ActivityFinishOrderMap_MembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<ActivityFinishOrderMap> create(Provider<EventBus> eventBusProvider) {
        return new ActivityFinishOrderMap_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(ActivityFinishOrderMap instance) {
        // A null instance is rejected with NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseMapActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    }

}
