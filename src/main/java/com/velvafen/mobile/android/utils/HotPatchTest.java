/*
 * Reports a hot-patch event to the app log at most once per DateUtil.FORMAT5 date string, or on
 * every call in debug builds. The last reporting date is kept in shared preferences under
 * EXTRAS_KEY and compared with today's formatted date to decide whether to send.
 */
package com.velvafen.mobile.android.utils;

import android.text.TextUtils;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Date;

public class HotPatchTest {
    private static String actionId = "10098";
    private static String EXTRAS_KEY = "HOT_PATCH_CLASS";

    public HotPatchTest() {
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void updateHotPatchLog(String className){
        String installPatchDate = Container.getPreference().getString(EXTRAS_KEY,"");
        String currentDate = DateUtil.FORMAT5.format(new Date());
        // The stored value defaults to an empty string, so a first call sends; a later call with
        // the same formatted date is skipped unless debug is on.
        if(DevUtil.isDebug()||(!currentDate.equals(installPatchDate))){

            if(TextUtils.isEmpty(className)){

                AppLogClient.sendAsyn(actionId,"");
            }else {
                DevUtil.d("lrj",actionId);

                AppLogClient.sendAsyn(actionId,className);
            }
            // The date is saved after either branch, so an empty className also uses up that
            // date's report.
            Container.getPreference().edit()
                    .putString(EXTRAS_KEY,currentDate).commit();
        }
    }
}
