/*
 * Crash observer that HotPatchUtil.init adds to the uncaught exception handler. On each
 * notification with a non-null argument, it records a crash against the current patch version
 * string. HotPatchUtil.checkPatch later reads that count to stop installing patches.
 */
package com.velvafen.mobile.android.utils;

import android.text.TextUtils;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

import java.util.Observable;
import java.util.Observer;

final class HotPatchUtil$2 implements Observer {
    HotPatchUtil$2() {
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            String currentVersion = HotPatchUtil.getPatchVersion();
            if (!TextUtils.isEmpty(currentVersion))
                DBInstance.recordPatchCrash(currentVersion);
        }
    }
}
