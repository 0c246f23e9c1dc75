/*
 * Process-wide singleton created lazily under double-checked locking; only the context from the
 * first getInstance call is used, and construction just makes sure AMapNavi.getInstance has run,
 * printing any AMapException. The flag starts false and the count at 0, and clearState sets the
 * flag back to false. reset clears the static callback and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;

public final class NaviEngineHolder {

    private boolean isEnabled;
    private int count;
    public static NaviEngine callback;

    private static NaviEngineHolder instance;

    private NaviEngineHolder(Context context) {
        isEnabled = false;
        count = 0;
        try {
            AMapNavi.getInstance(context);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public static NaviEngineHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (NaviEngineHolder.class) {
                if (instance == null) {
                    instance = new NaviEngineHolder(context);
                }
            }
        }
        return instance;
    }

    private void clearState() {
        callback = null;
        isEnabled = false;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    public final int getCount() {
        return count;
    }

    public final void reset() {
        clearState();
        instance = null;
    }
}
