package com.velvafen.mobile.android.samecity.zone;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The upload button's click, sent to the screen's uploadIdInfo. */
class UploadClickListener extends DebouncingOnClickListener {
    private final ActivitySenderIdCertification target;

    UploadClickListener(ActivitySenderIdCertification_ViewBinding binding, ActivitySenderIdCertification target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.uploadIdInfo();
    }
}
