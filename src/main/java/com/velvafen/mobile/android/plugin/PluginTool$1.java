/*
 * Listener for the cancel button of the mobile-data warning dialog that loadPlugin shows when
 * Wi-Fi is not connected. A click does nothing except report a dialog-click event to
 * OnClickDialogMonitor, so declining simply leaves the plugin undownloaded and the caller's
 * callback uncalled. The join-point description is built once when the class initializes and is
 * reused for every click.
 */
package com.velvafen.mobile.android.plugin;

import android.content.DialogInterface;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

// 流量提醒对话框的取消按钮
class PluginTool$1 extends UiStandardDialog.OnClickListener {
    /**
     * Filled by initJoinPoints from the static initializer, so it is set before any instance can
     * receive a click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final PluginTool tool;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PluginTool.java", PluginTool$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.plugin.PluginTool$1",
                "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 135);
    }

    PluginTool$1(PluginTool tool) {
        super();
        this.tool = tool;
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClickDialog(DialogInterface dialog, int which) {
        // 点击埋点
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
        OnClickDialogMonitor.aspectOf().onTraceDialogClick(point);
    }
}
