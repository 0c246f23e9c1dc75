package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the fields of an ActivityTaskSystemAssign: the event bus through the base injector, then
 * the API and assign utils from their own providers.
 */
public final class ActivityTaskSystemAssign_MembersInjector implements MembersInjector<ActivityTaskSystemAssign> {
	private final javax.inject.Provider<EventBus> eventBusProvider;
	private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;
	private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

	public ActivityTaskSystemAssign_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
			javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert dadaApiV1Provider != null;
		this.dadaApiV1Provider = dadaApiV1Provider;
		assert assignUtilsProvider != null;
		this.assignUtilsProvider = assignUtilsProvider;
	}

	public static MembersInjector<ActivityTaskSystemAssign> create(javax.inject.Provider<EventBus> eventBusProvider,
			javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
		return new ActivityTaskSystemAssign_MembersInjector(eventBusProvider, dadaApiV1Provider, assignUtilsProvider);
	}

	@Override
	public void injectMembers(ActivityTaskSystemAssign instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The event bus is set first, then dadaApiV1 and assignUtils in that order.
		BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
		instance.dadaApiV1 = dadaApiV1Provider.get();
		instance.assignUtils = assignUtilsProvider.get();
	}

	/**
	 * Sets only dadaApiV1 and leaves the other fields untouched.
	 */
	public static void injectDadaApiV1(ActivityTaskSystemAssign instance,
			javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
		instance.dadaApiV1 = dadaApiV1Provider.get();
	}

	/**
	 * Sets only assignUtils and leaves the other fields untouched.
	 */
	public static void injectAssignUtils(ActivityTaskSystemAssign instance,
			javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
		instance.assignUtils = assignUtilsProvider.get();
	}
}
