/*
 * Download callback that downloadPlugin hands to PatchDownloader. Progress goes to the caller's
 * optional listener; success dismisses the progress dialog and passes the file to a PluginTool$3$1
 * thread for checking and installing; failure shows a toast, dismisses the dialog and forwards the
 * exception.
 */
package com.velvafen.mobile.android.plugin;

import android.app.ProgressDialog;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;

class PluginTool$3 implements PatchDownloader.DownloadCallback {
    PluginTool$3(final PluginTool tool, final PatchDownloader.DownloadCallback listener, final ProgressDialog progressDialog, final PluginLoader pluginLoader) {
        this.tool = tool;
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.pluginLoader = pluginLoader;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    final PluginTool tool;
    final PatchDownloader.DownloadCallback listener;
    final ProgressDialog progressDialog;
    final PluginLoader pluginLoader;

    @Override
    public void onProgress(int progress, int total, int range) {
        if (listener != null) {
            listener.onProgress(progress, total, range);
        }

    }

    @Override
    public void onSuccess(final File file) {
        // The dialog is dismissed here whether or not downloadPlugin showed it.
        progressDialog.dismiss();
        // 在后台线程中校验并安装插件
        new PluginTool$3$1(this, file).start();
    }

    @Override
    public void onFailed(Exception paramException) {
        Toasts.shortToast("下载失败了");
        progressDialog.dismiss();
        if (listener != null) {
            listener.onFailed(paramException);
        }
    }
}
