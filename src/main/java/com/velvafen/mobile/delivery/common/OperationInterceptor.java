package com.velvafen.mobile.delivery.common;

import android.app.Activity;

/**
 * The gates OrderFetchPresenter runs before it fetches an order: account, device, work state.
 * Each returns true when it stops the operation (and has told the user why). The first commit
 * holds no rule for any of them, so none stops it.
 */
public class OperationInterceptor {

    public boolean checkAccountIntercept(Activity activity) {
        return false;
    }

    public boolean checkDeviceIntercept(Activity activity) {
        return false;
    }

    public boolean checkWorkIntercept(Activity activity) {
        return false;
    }
}
