/*
 * Toolbar activity with no content of its own; getLayoutId returns 0.
 */
package com.velvafen.mobile.android.activity.account;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public class ActivityAccountPayForResultNew extends BaseToolbarActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

}
