package com.velvafen.mobile.android.activity.orderaccess;

import com.velvafen.mobile.android.view.LoadMoreFooter2;

/**
 * The order-access list's pull-down header, which follows the refresh state of the list.
 */
class RefreshStateListener extends LoadMoreFooter2 {

    RefreshStateListener(ActivityOrderAccess activity) {
        super(activity);
    }
}
