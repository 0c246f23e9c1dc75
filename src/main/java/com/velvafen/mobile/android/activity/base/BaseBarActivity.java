/*
 * An abstract base that adds nothing to BaseLayoutActivity except a constructor whose never-taken
 * branch references AntilazyLoad.
 */
package com.velvafen.mobile.android.activity.base;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.a.BaseLayoutActivity;

public abstract class BaseBarActivity extends BaseLayoutActivity {
    public BaseBarActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
