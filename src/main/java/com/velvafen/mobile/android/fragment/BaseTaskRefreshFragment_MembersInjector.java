/*
 * Sets a BaseTaskRefreshFragment's qrPromoteUtil field from a provider held since construction,
 * asking it for a value on each injection. The static injectQrPromoteUtil does the same with a
 * given provider but skips the null-instance check.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IQRPromoteUtil;

public final class BaseTaskRefreshFragment_MembersInjector implements MembersInjector<BaseTaskRefreshFragment> {
	private final javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider;

	public BaseTaskRefreshFragment_MembersInjector(
			javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
		assert qrPromoteUtilProvider != null;
		this.qrPromoteUtilProvider = qrPromoteUtilProvider;
	}

	public static MembersInjector<BaseTaskRefreshFragment> create(
			javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
		return new BaseTaskRefreshFragment_MembersInjector(qrPromoteUtilProvider);
	}

	@Override
	public void injectMembers(BaseTaskRefreshFragment instance) {
		// A null fragment is rejected before the provider is asked, so no IQRPromoteUtil is
		// obtained for it.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.qrPromoteUtil = qrPromoteUtilProvider.get();
	}

	public static void injectQrPromoteUtil(BaseTaskRefreshFragment instance,
			javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
		instance.qrPromoteUtil = qrPromoteUtilProvider.get();
	}
}
