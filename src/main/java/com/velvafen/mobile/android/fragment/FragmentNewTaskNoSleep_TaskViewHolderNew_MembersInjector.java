package com.velvafen.mobile.android.fragment;

import a.a_2;

import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Sets dialogUtil on the view holder; the holder has no other injected fields.
 */
public final class FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector
		implements a_2<FragmentNewTaskNoSleep.TaskViewHolderNew> {
	private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

	public FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector(
			javax.a.a_2<IDialogUtil> dialogUtilProvider) {
		assert dialogUtilProvider != null;
		this.dialogUtilProvider = dialogUtilProvider;
	}

	public static a_2<FragmentNewTaskNoSleep.TaskViewHolderNew> create(
			javax.a.a_2<IDialogUtil> dialogUtilProvider) {
		return new FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector(dialogUtilProvider);
	}

	@Override
	public void injectMembers(FragmentNewTaskNoSleep.TaskViewHolderNew instance) {
		// A null holder throws rather than being skipped.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.dialogUtil = dialogUtilProvider.get();
	}

	public static void injectDialogUtil(FragmentNewTaskNoSleep.TaskViewHolderNew instance,
			javax.a.a_2<IDialogUtil> dialogUtilProvider) {
		// Fetches a new value from the provider on each call.
		instance.dialogUtil = dialogUtilProvider.get();
	}
}
