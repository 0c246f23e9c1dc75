package com.velvafen.mobile.android.di.activity;

import a.a.b_2;
import a.a.d_2;

import com.velvafen.mobile.android.server.DadaApiV2_1Service;
import com.velvafen.mobile.android.server.IDadaApiV2_1;

import javax.a.a_2;

/**
 * Supplies IDadaApiV2_1 from the module, building it from the service provider on each get().
 */
public final class ApiProvideModule_ProvideApiV2_1ServerFactory implements b_2<IDadaApiV2_1> {
	private final ApiProvideModule module;
	private final a_2<DadaApiV2_1Service> serverProvider;

	public ApiProvideModule_ProvideApiV2_1ServerFactory(ApiProvideModule module,
			a_2<DadaApiV2_1Service> serverProvider) {
		assert module != null;
		this.module = module;
		assert serverProvider != null;
		this.serverProvider = serverProvider;
	}

	@Override
	public IDadaApiV2_1 get() {
		// A null from provideApiV2_1Server ends in an error with this message rather than being
		// handed on.
		return d_2.a(
				module.provideApiV2_1Server(serverProvider.get()),
						"Cannot return null from a non-@Nullable @Provides method");
	}

	public static b_2<IDadaApiV2_1> create(ApiProvideModule module,
			a_2<DadaApiV2_1Service> serverProvider) {
		return new ApiProvideModule_ProvideApiV2_1ServerFactory(module, serverProvider);
	}
}
