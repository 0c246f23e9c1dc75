/*
 * Injects ActivityInviteRecord's dependencies: the base toolbar activity's event bus through its
 * own injector, then an IDadaApiV2 from the provider. create builds the injector from the two
 * providers, and injectDadaApiV2 sets the API field alone on a given instance.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

public final class ActivityInviteRecord_MembersInjector
	implements MembersInjector<ActivityInviteRecord>
{

	public ActivityInviteRecord_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert dadaApiV2Provider != null;
		this.dadaApiV2Provider = dadaApiV2Provider;
	}

	public static MembersInjector<ActivityInviteRecord> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		return new ActivityInviteRecord_MembersInjector(eventBusProvider, dadaApiV2Provider);
	}

	@Override
	public void injectMembers(ActivityInviteRecord instance)
	{
		// A null activity is rejected with a NullPointerException before any provider is queried.
		if(instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		} else
		{
			BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
			// Provider.get is called on each injection, so every activity gets whatever the
			// provider returns at that moment.
			instance.dadaApiV2 = dadaApiV2Provider.get();
			return;
		}
	}

	public static void injectDadaApiV2(ActivityInviteRecord instance, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		instance.dadaApiV2 = dadaApiV2Provider.get();
	}

	private final Provider<EventBus> eventBusProvider;
	private final Provider<IDadaApiV2> dadaApiV2Provider;
}
