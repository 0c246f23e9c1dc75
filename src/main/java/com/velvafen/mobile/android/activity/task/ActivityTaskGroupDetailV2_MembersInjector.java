package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the fields of an ActivityTaskGroupDetailV2 from the two providers; a new value is fetched
 * from each provider on every injectMembers call.
 */
public final class ActivityTaskGroupDetailV2_MembersInjector implements MembersInjector<ActivityTaskGroupDetailV2> {
	private final javax.inject.Provider<EventBus> eventBusProvider;
	private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

	public ActivityTaskGroupDetailV2_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		assert eventBusProvider != null;
		this.eventBusProvider = eventBusProvider;
		assert dialogUtilProvider != null;
		this.dialogUtilProvider = dialogUtilProvider;
	}

	public static MembersInjector<ActivityTaskGroupDetailV2> create(javax.inject.Provider<EventBus> eventBusProvider,
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		return new ActivityTaskGroupDetailV2_MembersInjector(eventBusProvider, dialogUtilProvider);
	}

	@Override
	public void injectMembers(ActivityTaskGroupDetailV2 instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The event bus goes in through the base toolbar activity's injector, so that field is set
		// the same way for every subclass.
		BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
		// The dialog util is set only after the event bus.
		instance.dialogUtil = dialogUtilProvider.get();
	}

	public static void injectDialogUtil(ActivityTaskGroupDetailV2 instance,
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		instance.dialogUtil = dialogUtilProvider.get();
	}
}
