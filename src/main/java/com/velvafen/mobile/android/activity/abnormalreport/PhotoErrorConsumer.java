package com.velvafen.mobile.android.activity.abnormalreport;

import android.text.TextUtils;

import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * Tells the courier that the photo could not be read (for example when memory runs out).
 */
class PhotoErrorConsumer implements Consumer<Throwable> {

    PhotoErrorConsumer(ActivityAbnormalReport activity) {
    }

    @Override
    public void accept(Throwable t) {
        ToastUtil.showTip(TextUtils.isEmpty(t.getMessage()) ? "图片处理失败" : t.getMessage());
    }
}
