/*
 * Relays restricted-area query results from the navigation core to an app listener by posting each
 * call on the handler from MainHandler.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.autonavi.amap.navicore.RestrictAreaInfoObserver;

public final class RestrictAreaInfoDispatcher implements RestrictAreaInfoObserver {

    private AMapNaviRestrictAreaInfoListener listener;
    private Context context;

    public RestrictAreaInfoDispatcher(Context context,
                                      AMapNaviRestrictAreaInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onRestrictAreaInfoResult(final boolean success, final String infocode, final String detail) {

        // Results with a null infocode or detail never reach the listener.
        if (infocode == null || detail == null) {
            return;
        }

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Checked when the runnable runs; a null listener silently discards the result.
                if (listener != null) {
                    listener.onRestrictAreaInfoResult(success, infocode, detail);
                }
            }
        };

        MainHandler.getHandler().post(runnable);

    }

}
