/*
 * Activity subclass that returns 0 as its layout id and adds nothing else.
 */
package com.velvafen.mobile.android.home.account;

import com.velvafen.mobile.android.common.base.ImdadaActivity;

public class ActivityAccountPayForResultNew extends ImdadaActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }
}
