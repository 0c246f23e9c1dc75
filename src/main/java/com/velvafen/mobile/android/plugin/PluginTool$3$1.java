/*
 * Background thread that finishes a download. It verifies the APK with the tool's SecurityChecker,
 * copies it with the PluginLoader, registers it through installApk, and reports the copied file or
 * a failure to the caller's callback.
 */
package com.velvafen.mobile.android.plugin;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.tools.DevUtil;

import java.io.File;

class PluginTool$3$1 extends Thread {
    final PluginTool$3 owner;
    final File file;

    public void run() {
        // A null file or a failed check both take the failure path below.
        if ((this.file != null) && (owner.tool.checker.verifyApk(this.file))) {
            File localFile = owner.pluginLoader.copyPlugin(this.file);
            // When the copy yields null, neither onSuccess nor onFailed is called.
            if (localFile != null) {
                owner.tool.installApk(owner.pluginLoader);
                if (owner.listener != null) {
                    owner.listener.onSuccess(localFile);
                }
            }
            return;
        }
        DevUtil.d("lrj", "插件下载错误或验证错误");
        if (owner.listener != null) {
            owner.listener.onFailed(new Exception("插件下载失败了"));
        }
    }

    PluginTool$3$1(PluginTool$3 owner, File file) {
        super();
        this.owner = owner;
        this.file = file;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
