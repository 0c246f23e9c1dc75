/*
 * Extends FragmentStateTracker with its own FragmentConfig built from a Context, adding render
 * whitelist queries; FragmentPerfMonitor uses it as renderFilter. Each query returns false when
 * the config throws.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;

public class FragmentWhitelistTracker extends FragmentStateTracker {
    public FragmentWhitelistTracker(Context context, ReportCallback result) {
        super(result);
        // Set after super so every inherited enable check has a config to consult.
        config = new com.weltetia.wireless.jdsdk.perfmonitor.config.FragmentConfig(context);
    }

    public boolean isEnabledPage(String key) {
        try {
            return this.config.isRenderablePage(
                    key);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void release() {
        super.release();
    }

    public boolean isFragmentRenderable(Fragment fragment) {
        try {
            return this.config.isRenderableFragment(fragment);
        } catch (Exception ex) {
            return false;
        }

    }
}
