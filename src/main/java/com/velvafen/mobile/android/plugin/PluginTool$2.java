/*
 * Listener for the confirm button of the mobile-data warning dialog. A click starts the plugin
 * download through PluginTool.downloadPlugin, passing on the loader, activity and caller callback
 * captured when loadPlugin built the dialog. The click is reported to OnClickDialogMonitor in a
 * finally block, so the event is recorded even if downloadPlugin throws.
 */
package com.velvafen.mobile.android.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PluginTool$2 extends UiStandardDialog.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PluginTool.java", PluginTool$2.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.plugin.PluginTool$2",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 130);
    }

    PluginTool$2(final PluginTool tool, final PluginLoader pluginLoader, final Activity activity, final PatchDownloader.DownloadCallback listener) {
        super();
        this.tool = tool;
        this.pluginLoader = pluginLoader;
        this.activity = activity;
        this.listener = listener;
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    final PluginTool tool;
    final PluginLoader pluginLoader;
    final Activity activity;
    final PatchDownloader.DownloadCallback listener;

    @Override
    public void onClickDialog(DialogInterface dialogInterface, int i) {
        // 点击埋点
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialogInterface, Conversions.intObject(i));
        try {
            // Passing true makes downloadPlugin show its progress dialog; listener may be null,
            // and PluginTool$3 checks for that before each call it forwards.
            tool.downloadPlugin(pluginLoader, activity, true, listener);
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogClick(point);
        }
    }
}
