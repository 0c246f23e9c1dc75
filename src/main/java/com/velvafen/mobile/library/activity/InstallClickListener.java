package com.velvafen.mobile.library.activity;

import android.view.View;

import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;

import java.io.File;

/**
 * The dialog's second button: installs the finished package, or, while it downloads, closes the
 * dialog so the download goes on in the background.
 */
class InstallClickListener implements View.OnClickListener {
    private final UpgradeDownloadDialog dialog;

    InstallClickListener(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.status == 8) {
            File file = UpgradeDownloadUtils.detectFile(dialog.url);
            if (file != null) {
                UpgradeDownloadUtils.openApk(file, dialog, null);
            }
        }
        dialog.finish();
    }
}
