package com.velvafen.mobile.android.resident.home.guide;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import app.resident.guide.GuideOverlay;

/**
 * The resident home's first-use guide: once the tabs are laid out, the guide overlay points at
 * the host's anchor view; when the courier closes it, the finish action runs.
 */
public class TabGuideHelper {
    private final FragmentActivity activity;
    private final View anchor;
    private final TabLayout tabs;

    public TabGuideHelper(FragmentActivity activity, View anchor, TabLayout tabs) {
        this.activity = activity;
        this.anchor = anchor;
        this.tabs = tabs;
    }

    public void show(final Runnable onFinish) {
        tabs.post(() -> GuideOverlay.getInstance(activity, anchor).show(onFinish::run));
    }
}
