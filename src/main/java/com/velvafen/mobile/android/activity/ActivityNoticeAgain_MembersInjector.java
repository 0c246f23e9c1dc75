/*
 * Injects only the event bus into ActivityNoticeAgain, delegating to the base toolbar activity's
 * injector; create wraps the single provider.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class ActivityNoticeAgain_MembersInjector
	implements MembersInjector<ActivityNoticeAgain>
{

	public ActivityNoticeAgain_MembersInjector(Provider<EventBus> eventBusProvider)
	{
		assert eventBusProvider != null;
		// The provider is kept and read on each injectMembers call, not once here.
		this.eventBusProvider = eventBusProvider;
	}

	public static MembersInjector<ActivityNoticeAgain> create(Provider<EventBus> eventBusProvider)
	{
		return new ActivityNoticeAgain_MembersInjector(eventBusProvider);
	}

	@Override
	public void injectMembers(ActivityNoticeAgain instance)
	{
		// A null instance throws NullPointerException before the provider is touched.
		if(instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		} else
		{
			BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
			return;
		}
	}

	private final Provider<EventBus> eventBusProvider;
}
