package com.velvafen.mobile.android.fragment;

/**
 * A tab fragment as its host sees it: once shown, it sets itself up and loads.
 */
public interface FragmentCallback {
    void injectAndRegister();
}
