package com.velvafen.mobile.android.activity.checknetwork;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.pelbeza.commons.config.UrlConfig;

/**
 * A tapped check row, once no check is running: the white list row opens its guide; a failed
 * (state 4) network or channel row opens the feedback screen with its recorded result, the
 * feedback type being the row's position + 1.
 */
class MissionClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityCheckNetwork activity;

    MissionClickListener(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (activity.remainingChecks != 0) {
            return;
        }
        if (position == 2) {
            activity.startActivity(ActivityWebView.createIntent(activity, UrlConfig.getWhiteSettingUrl()));
        } else if (activity.missions.get(position).getState() == 4) {
            activity.startActivity(ActivityFeedbackCheckResult.createIntent(activity,
                    activity.combinationResults.get(position), position + 1));
        }
    }
}
