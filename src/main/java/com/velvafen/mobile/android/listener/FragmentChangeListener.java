/*
 * Declares a single no-argument callback, onChanged, for reporting that something changed.
 */
package com.velvafen.mobile.android.listener;

public interface FragmentChangeListener {
    void onChanged();
}
