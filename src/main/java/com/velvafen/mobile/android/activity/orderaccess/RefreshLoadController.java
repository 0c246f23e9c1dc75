package com.velvafen.mobile.android.activity.orderaccess;

import com.velvafen.mobile.android.view.LoadMoreFooter;

/**
 * The order-access list's footer; its real-load flag, set by the presenter through the screen,
 * says whether a pull-up fetches another page.
 */
public class RefreshLoadController extends LoadMoreFooter {

    public RefreshLoadController(ActivityOrderAccess activity) {
        super(activity);
    }
}
