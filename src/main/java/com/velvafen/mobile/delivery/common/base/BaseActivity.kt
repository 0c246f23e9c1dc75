package com.velvafen.mobile.delivery.common.base

/**
 * Base of the plain screens: an ImdadaActivity whose dependencies are injected as soon as its
 * views are bound, through whichever hook the screen overrides.
 */
abstract class BaseActivity : ImdadaActivity() {

    override fun onLayoutReady() {
        super.onLayoutReady()
        initInjector()
        injectDependencies()
    }

    protected open fun initInjector() {}

    protected open fun injectDependencies() {}
}
