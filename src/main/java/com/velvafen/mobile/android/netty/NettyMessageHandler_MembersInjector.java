package com.velvafen.mobile.android.netty;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IAssignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills NettyMessageHandler fields from providers; each injection calls get() again, so scoping is
 * decided by the providers.
 */
public final class NettyMessageHandler_MembersInjector implements MembersInjector<NettyMessageHandler> {
    private final javax.inject.Provider<EventBus> eventBusProvider;

    private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

    public NettyMessageHandler_MembersInjector(
            javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
        // Asserts only run with assertions enabled; otherwise a null provider fails later on
        // get().
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
    }

    public static MembersInjector<NettyMessageHandler> create(
            javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
        return new NettyMessageHandler_MembersInjector(eventBusProvider, assignUtilsProvider);
    }

    @Override
    public void injectMembers(NettyMessageHandler instance) {
        // Null targets fail fast here rather than on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.assignUtils = assignUtilsProvider.get();
    }

    /**
     * Static setters inject a single field and skip the null check on instance.
     */
    public static void injectEventBus(NettyMessageHandler instance, javax.inject.Provider<EventBus> eventBusProvider) {
        instance.eventBus = eventBusProvider.get();
    }

    public static void injectAssignUtils(NettyMessageHandler instance, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
        instance.assignUtils = assignUtilsProvider.get();
    }
}
