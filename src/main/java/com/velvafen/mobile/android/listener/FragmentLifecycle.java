/*
 * Declares two no-argument callbacks, one for pausing and one for resuming.
 */
package com.velvafen.mobile.android.listener;

public interface FragmentLifecycle {
    void onPauseFragment();

    void onResumeFragment();
}
