/*
 * Supplies an IDadaApiV2_1 on each get call. It takes a DadaApiV2_1Service from its provider and
 * passes it to ApiProvideModule.provideApiV2_1Server; this class caches nothing.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV2_1Service;
import com.velvafen.mobile.android.server.IDadaApiV2_1;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV2_1ServerFactory implements Factory<IDadaApiV2_1> {
	private final ApiProvideModule module;
	private final Provider<DadaApiV2_1Service> serverProvider;

	public ApiProvideModule_ProvideApiV2_1ServerFactory(ApiProvideModule module,
			Provider<DadaApiV2_1Service> serverProvider) {
		assert module != null;
		this.module = module;
		assert serverProvider != null;
		this.serverProvider = serverProvider;
	}

	@Override
	public IDadaApiV2_1 get() {
		// If the module method returns null, the caller gets a NullPointerException with this
		// message instead of the null.
		return Preconditions.checkNotNull(
				module.provideApiV2_1Server(serverProvider.get()),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<IDadaApiV2_1> create(ApiProvideModule module,
			Provider<DadaApiV2_1Service> serverProvider) {
		return new ApiProvideModule_ProvideApiV2_1ServerFactory(module, serverProvider);
	}
}
