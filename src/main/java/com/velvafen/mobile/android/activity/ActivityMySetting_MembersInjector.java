/*
 * Supplies ActivityMySetting with its event bus and two API clients, IDadaApiV1 and IDadaApiV3.
 * The constructor stores the three providers; injectMembers rejects a null activity, passes the
 * event bus to the base toolbar activity's injector, then reads each API from its provider in
 * turn. The static helpers each set a single API field, for callers that inject one dependency
 * alone.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;

import org.greenrobot.eventbus.EventBus;

public final class ActivityMySetting_MembersInjector
	implements MembersInjector<ActivityMySetting>
{

	public ActivityMySetting_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV3> dadaApiV3Provider)
	{
		// These asserts run only with assertions enabled; otherwise a null provider surfaces as a
		// NullPointerException inside injectMembers.
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert dadaApiV1Provider != null;
		this.dadaApiV1Provider = dadaApiV1Provider;
		assert dadaApiV3Provider != null;
		this.dadaApiV3Provider = dadaApiV3Provider;
	}

	public static MembersInjector<ActivityMySetting> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV3> dadaApiV3Provider)
	{
		return new ActivityMySetting_MembersInjector(eventBusProvider, dadaApiV1Provider, dadaApiV3Provider);
	}

	@Override
	public void injectMembers(ActivityMySetting instance)
	{
		if(instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		} else
		{
			BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
			instance.dadaApiV1 = dadaApiV1Provider.get();
			instance.dadaApiV3 = dadaApiV3Provider.get();
			return;
		}
	}

	/**
	 * Reads the provider on every call, so injecting twice can give a new instance if the provider
	 * creates one per get.
	 */
	public static void injectDadaApiV1(ActivityMySetting instance, Provider<IDadaApiV1> dadaApiV1Provider)
	{
		instance.dadaApiV1 = dadaApiV1Provider.get();
	}

	public static void injectDadaApiV3(ActivityMySetting instance, Provider<IDadaApiV3> dadaApiV3Provider)
	{
		instance.dadaApiV3 = dadaApiV3Provider.get();
	}

	private final Provider<EventBus> eventBusProvider;
	private final Provider<IDadaApiV1> dadaApiV1Provider;
	private final Provider<IDadaApiV3> dadaApiV3Provider;
}
