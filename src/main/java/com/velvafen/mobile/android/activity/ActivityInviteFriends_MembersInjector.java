/*
 * Fills the injected fields of ActivityInviteFriends: injectMembers first hands the event bus to
 * the base class's injector, then takes an IDadaApiV2 from its provider. Values are fetched from
 * the providers at injection time, not when this injector is built.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

public final class ActivityInviteFriends_MembersInjector
	implements MembersInjector<ActivityInviteFriends>
{

	public ActivityInviteFriends_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		// The assert checks run only when assertions are enabled, so otherwise a null provider
		// fails later, at injection.
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert dadaApiV2Provider != null;
		this.dadaApiV2Provider = dadaApiV2Provider;
	}

	public static MembersInjector<ActivityInviteFriends> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		return new ActivityInviteFriends_MembersInjector(eventBusProvider, dadaApiV2Provider);
	}

	@Override
	public void injectMembers(ActivityInviteFriends instance)
	{
		if(instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		} else
		{
			BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
			instance.dadaApiV2 = dadaApiV2Provider.get();
			return;
		}
	}

	/**
	 * Sets only dadaApiV2, leaving the event bus untouched.
	 */
	public static void injectDadaApiV2(ActivityInviteFriends instance, Provider<IDadaApiV2> dadaApiV2Provider)
	{
		instance.dadaApiV2 = dadaApiV2Provider.get();
	}

	private final Provider<EventBus> eventBusProvider;
	private final Provider<IDadaApiV2> dadaApiV2Provider;
}
