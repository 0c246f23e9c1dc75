/*
 * Base for screens that leave by sliding down. Subclasses supply a DialogDelegate, which is
 * created after super.onCreate and released on destroy, and finish adds a slide_out_bottom exit
 * animation.
 */
package com.velvafen.mobile.delivery.common.base;

import android.os.Bundle;

import com.velvafen.mobile.delivery.R;

import app.exceptionreport.DialogDelegate;

/**
 * 应用于从底部弹出的dialog实现
 */
public abstract class BaseBottomDialogActivity extends ImdadaActivity {
    @Override public int getLayoutId() {
        return 0;
    }

    public DialogDelegate dialogDelegate;

    public abstract DialogDelegate createDialogDelegate();

    @Override public void finish() {
        super.finish();

        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogDelegate = createDialogDelegate();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The null check covers a subclass that returns null from createDialogDelegate.
        if (dialogDelegate != null) {
            dialogDelegate.release();
        }
    }
}
