package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * The bottom sheet under the name the home screen's guide sheet extends; closeSheet closes it.
 * A screen that builds its own sheet dialog wraps it as it is.
 */
public class BaseBottomSheet extends BaseBottomSheetDialog {

    public BaseBottomSheet(Activity activity, int maxHeight, int minHeight) {
        super(activity, maxHeight, minHeight);
    }

    public BaseBottomSheet(Activity activity, int maxHeight, int minHeight, int themeResId) {
        super(activity, maxHeight, minHeight, themeResId);
    }

    public BaseBottomSheet(Dialog dialog) {
        super(dialog);
    }

    /** Sheets that show a header give its layout; a wrapped dialog has none. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void closeSheet() {
        close();
    }
}
