package com.velvafen.mobile.android.activity.abnormalreport;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.ItemPicInfo;

import io.reactivex.functions.Consumer;

/**
 * Puts a new photo into the grid just before the take-photo tile, which stays last.
 */
class PhotoResultConsumer implements Consumer<String> {
    private final ActivityAbnormalReport activity;

    PhotoResultConsumer(ActivityAbnormalReport activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ItemPicInfo info = new ItemPicInfo();
        info.setOrderPath(path);
        activity.adapter.addData(Math.max(activity.adapter.getItemCount() - 1, 0), info);
    }
}
