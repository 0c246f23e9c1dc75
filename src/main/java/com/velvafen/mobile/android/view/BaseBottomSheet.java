package com.velvafen.mobile.android.view;

import android.app.Activity;

/**
 * The bottom sheet under the name the home screen's guide sheet extends; closeSheet closes it.
 */
public abstract class BaseBottomSheet extends BaseBottomSheetDialog {

    public BaseBottomSheet(Activity activity, int maxHeight, int minHeight) {
        super(activity, maxHeight, minHeight);
    }

    public BaseBottomSheet(Activity activity, int maxHeight, int minHeight, int themeResId) {
        super(activity, maxHeight, minHeight, themeResId);
    }

    public void closeSheet() {
        close();
    }
}
