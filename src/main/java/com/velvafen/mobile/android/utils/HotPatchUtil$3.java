/*
 * Download callback for one patch URL. It shares a url-to-done map with every other callback from
 * the same downloadPatch call. On success it marks its URL done, copies the file to the app's
 * patch path and installs it. Only when every URL in the shared map is marked done does it show a
 * restart dialog, whose buttons are HotPatchUtil$3$2 and HotPatchUtil$3$1.
 */
package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.c.a.PatchInstaller;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class HotPatchUtil$3
        implements PatchDownloader.DownloadCallback {
    HotPatchUtil$3(Map urlTable, String url, Context context) {
        this.urlTable = urlTable;
        this.url = url;
        this.context = context;
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onProgress(int speed, int progress, int time) {
    }

    @Override
    public void onSuccess(File file) {
        // The URL is marked done before the null check, so a null file still counts as finished in
        // the all-done test.
        urlTable.put(url, Boolean.valueOf(true));
        if (file != null) {
            try {
                File targetFile = new File(context.getFilesDir(), HotPatchUtil.getPatchFromUrl(url));
                // Any file left at the target path is removed before the copy.
                if ((targetFile.isFile()) && (targetFile.exists())) {
                    targetFile.delete();
                }
                DevUtil.d("DroidFix", "download patch copy");
                PatchInstaller.copyFile(file, targetFile);
                if (PatchInstaller.install(context, targetFile)) {
                    Iterator iterator = urlTable.values().iterator();
                    boolean success = true;
                    while (iterator.hasNext()) {
                        // One false entry means another download is still pending or has failed.
                        // onFailed leaves its entry false, so after any failure no callback from
                        // that batch shows the dialog.
                        if (!((Boolean) iterator.next()).booleanValue()) {
                            success = false;
                            break;
                        }
                    }
                    if (success) {
                        try {
                            new AlertDialog.Builder(context).setTitle("补丁修复").setMessage("尊敬的用户，您好。我们刚刚为您修复了bug，是否马上重启应用使其生效？").setPositiveButton("马上重启", new HotPatchUtil$3$2(this)).setNegativeButton("稍后重启", new HotPatchUtil$3$1(this)).create().show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasts.shortToastSuccess("已为您修复了一些bug，请尽快重启手机！");
                            return;
                        }
                    }
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final Map urlTable;
    final String url;
    final Context context;

    @Override
    public void onFailed(Exception e) {
    }
}
