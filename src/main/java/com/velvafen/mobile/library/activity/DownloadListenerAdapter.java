package com.velvafen.mobile.library.activity;

import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;

import java.io.File;

/**
 * The download dialog's observer: hands progress (4), success (8) and failure (2) to the dialog.
 */
class DownloadListenerAdapter implements UpgradeDownloadUtils.DownloadListener {
    private final UpgradeDownloadDialog dialog;

    DownloadListenerAdapter(UpgradeDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int current, int max, int maxError, String currentError) {
        dialog.handleDownloadEvent(4, current, max);
    }

    @Override
    public void onSuccess(File file) {
        dialog.handleDownloadEvent(8, 100, 0);
    }

    @Override
    public void onFailed(Exception e) {
        dialog.handleDownloadEvent(2, 0, 0);
    }

    @Override
    public String getUrl() {
        return dialog.url;
    }

    @Override
    public int getType() {
        return 2;
    }
}
