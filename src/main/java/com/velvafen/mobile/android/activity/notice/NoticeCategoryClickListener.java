package com.velvafen.mobile.android.activity.notice;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.pojo.NoticeCategory;

/**
 * Opens the notices of the tapped category.
 */
class NoticeCategoryClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final NoticeCategoryActivity activity;

    NoticeCategoryClickListener(NoticeCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NoticeCategory category = activity.categoryAdapter.getData().get(position);
        activity.presenter.go2Category(activity, category.getCategoryId());
    }
}
