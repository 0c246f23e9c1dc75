package com.velvafen.mobile.android.view;

import android.content.Context;

import com.velvafen.mobile.delivery.view.WavePullRefreshFooter;

/**
 * The older task lists' load-more footer: the wave footer, which loads another page on a pull-up
 * only while setRealLoadRefresh(true) says there is one, and shows its "no more" tip otherwise.
 */
public class LoadMoreFooter extends WavePullRefreshFooter {

    public LoadMoreFooter(Context context) {
        super(context);
    }
}
