package com.velvafen.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' pull-to-refresh header: the wave header under the name they import.
 */
public class RefreshHeaderView extends WavePullRefreshHeader {
    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
