package com.velvafen.mobile.library.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pelbeza.commons.tools.Toasts;

/**
 * Shows the download on the dialog: 1 progress (percent and total bytes), 2 finished, 3 failed.
 */
class UpdateHandler extends Handler {
    private final UpgradeDownloadDialog dialog;

    UpdateHandler(UpgradeDownloadDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progress = msg.getData().getInt("progress");
                int totalK = msg.getData().getInt("total") / 1024;
                dialog.status = 4;
                if (dialog.progressBar != null) {
                    dialog.progressBar.setProgress(progress);
                }
                if (dialog.totalText != null) {
                    dialog.totalText.setText(totalK * progress / 100 + "k/" + totalK + "k");
                }
                if (dialog.installButton != null) {
                    dialog.installButton.setText("放入后台");
                    dialog.installButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                dialog.status = 8;
                if (dialog.progressBar != null) {
                    dialog.progressBar.setProgress(100);
                }
                if (dialog.totalText != null) {
                    dialog.totalText.setText("下载完成!");
                }
                if (dialog.installButton != null) {
                    dialog.installButton.setText("安装");
                    dialog.installButton.setVisibility(View.VISIBLE);
                }
                if (dialog.titleText != null) {
                    dialog.titleText.setText(dialog.appName + "下载完成, 是否安装？");
                }
                break;
            case 3:
                Toasts.shortToast("安装包文件下载失败,请稍后再试。");
                dialog.finish();
                break;
        }
    }
}
