/*
 * Base for activities whose UI is a bottom sheet that the subclass builds, not a content layout.
 * The sheet is created once in onCreate, opened only when showDialog is called, and dismissed in
 * onDestroy; finish adds a slide-down exit animation.
 */
package com.velvafen.mobile.android.common.base;

import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BaseBottomSheet;

public abstract class BaseBottomDialogActivity extends ImdadaActivity {

    private BaseBottomSheet dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createDialog may return null, and then showDialog and onDestroy do nothing with it.
        dialog = createDialog();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public abstract BaseBottomSheet createDialog();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public void showDialog(){
        if (null != dialog) {
            dialog.open();
        }
    }
}
