package com.velvafen.mobile.android.activity.notice;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A tapped service notice opens its link. */
class ServiceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityNoticeService activity;

    ServiceItemClickListener(ActivityNoticeService activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.presenter.openNotice(activity, position);
    }
}
