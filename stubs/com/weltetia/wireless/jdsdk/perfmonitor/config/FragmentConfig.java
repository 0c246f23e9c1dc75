package com.weltetia.wireless.jdsdk.perfmonitor.config;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the activities, pages and fragments whose render is tracked; none is configured, so none is. */
public class FragmentConfig extends BaseConfig {
    public FragmentConfig(Context context) {
    }

    public boolean isRenderablePage(String key) {
        return false;
    }

    public boolean isRenderableFragment(Fragment fragment) {
        return false;
    }

    public boolean isPageEnabled(String activityKey, String pageKey) {
        return false;
    }

    public boolean isActivityEnabled(String activityKey) {
        return false;
    }

    public boolean isFragmentEnabled(Fragment fragment) {
        return false;
    }
}
