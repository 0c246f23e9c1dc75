package com.velvafen.mobile.android.activity.base;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.a.a_2;

public abstract class BaseBarActivity extends a_2 {
    public BaseBarActivity() {
        // The branch never runs, but the class literal keeps a reference to AntilazyLoad in this
        // constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
