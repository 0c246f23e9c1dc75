/*
 * Gives FragmentNewTaskNoSleep's nested TaskViewHolderNew an IDialogUtil. injectMembers rejects a
 * null holder, then stores one value from the provider in dialogUtil. injectDialogUtil does the
 * same with a provider passed in directly.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

public final class FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector
		implements MembersInjector<FragmentNewTaskNoSleep.TaskViewHolderNew> {
	private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

	public FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector(
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		// Checked only when Java assertions are enabled; otherwise a null provider fails later, at
		// the first injection.
		assert dialogUtilProvider != null;
		this.dialogUtilProvider = dialogUtilProvider;
	}

	public static MembersInjector<FragmentNewTaskNoSleep.TaskViewHolderNew> create(
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		return new FragmentNewTaskNoSleep_TaskViewHolderNew_MembersInjector(dialogUtilProvider);
	}

	@Override
	public void injectMembers(FragmentNewTaskNoSleep.TaskViewHolderNew instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.dialogUtil = dialogUtilProvider.get();
	}

	public static void injectDialogUtil(FragmentNewTaskNoSleep.TaskViewHolderNew instance,
			javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
		instance.dialogUtil = dialogUtilProvider.get();
	}
}
