/*
 * Minimal screen that only shows the test layout inside the toolbar base activity.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public class TestActivity extends BaseToolbarActivity {

    @Override
    protected int contentView() {
        return R.layout.test;
    }
}
