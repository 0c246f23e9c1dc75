/*
 * Hosts a bottom-sheet dialog that a subclass supplies. The dialog is created in onCreate after
 * the superclass setup, destroyed with the activity, and can be dismissed on request. Finishing
 * slides the screen out toward the bottom.
 */
package com.velvafen.mobile.android.home;

import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.view.BaseBottomSheetDialog;

public abstract class BaseBottomDialogActivity extends ImdadaActivity {

    private BaseBottomSheetDialog dialog;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = createDialog();
    }

    public abstract BaseBottomSheetDialog createDialog();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createDialog may return null, so both destroy and dismiss check for it first.
        if (dialog != null) {
            dialog.destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
