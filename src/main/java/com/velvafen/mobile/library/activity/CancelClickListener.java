package com.velvafen.mobile.library.activity;

import android.view.View;

/** The dialog's cancel button: stops the download and closes the dialog. */
class CancelClickListener implements View.OnClickListener {
    private final UpgradeDownloadDialog dialog;

    CancelClickListener(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDownload();
    }
}
