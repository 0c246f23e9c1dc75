package com.velvafen.mobile.android.view;

import android.content.Context;

import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;

/**
 * The older task lists' pull-to-refresh header (set with setRefreshHeader): the wave header.
 */
public class LoadMoreFooter2 extends WavePullRefreshHeader {

    public LoadMoreFooter2(Context context) {
        super(context);
    }
}
