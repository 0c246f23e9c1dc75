package com.velvafen.mobile.android.activity.notice;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolling down to the last notice asks for the next page. */
class NoticeScrollListener extends RecyclerView.OnScrollListener {
    private final ActivityNoticeService activity;
    private final LinearLayoutManager layoutManager;

    NoticeScrollListener(ActivityNoticeService activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            activity.presenter.loadMore();
        }
    }
}
