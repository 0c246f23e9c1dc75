/*
 * Broadcast receiver that HotPatchUtil registers for config pushes. When the pushed Config names
 * the same parameter as HotPatchUtil.paramsValue, it starts an online patch check with the
 * receiving context.
 */
package com.velvafen.mobile.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.pojo.Config;
import com.pelbeza.commons.tools.DevUtil;

final class HotPatchUtil$1 extends BroadcastReceiver {
    HotPatchUtil$1() {
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DevUtil.d("DroidFix", "receiver patch push ");
        Config config = (Config) intent.getSerializableExtra("config");
        // A missing config extra, or a push for any other parameter, is ignored.
        if (config != null&&HotPatchUtil.paramsValue.equals(config.getParamName())) {
            HotPatchUtil.checkOnlinePatch(context);
        }
    }
}
