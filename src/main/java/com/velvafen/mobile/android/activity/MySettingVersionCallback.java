package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.utils.AppUpdateUtil;
import com.pelbeza.commons.tools.ToastUtil;

/** The settings screen's version check found no newer version: the courier is told so. */
class MySettingVersionCallback implements AppUpdateUtil.VersionCallback {
    private final ActivityMySetting activity;

    MySettingVersionCallback(ActivityMySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onLatest() {
        if (!activity.isFinishing()) {
            ToastUtil.show("当前是最新版本!");
        }
    }
}
