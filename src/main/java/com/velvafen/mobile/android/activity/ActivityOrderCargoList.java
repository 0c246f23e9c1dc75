/*
 * Declares a toolbar activity whose contentView returns 0 and which adds no other behaviour.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public class ActivityOrderCargoList extends BaseToolbarActivity {


    @Override
    protected int contentView() {
        return
                0;
    }
}
