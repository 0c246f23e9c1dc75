/*
 * Handles the server's answer to the start-work request that VoiceAssignManager.bindActivity
 * sends, and reports each stage to the IWorkStatusMonitor. On success it first shows an alert or
 * opens the preparation screen when the result asks for one. Otherwise it refreshes the push-open
 * flag and hands over to OpenPushStartCallback, which uses this object's monitor and manager
 * fields. Errors and unrecognised failures end in manager.resume, while a few known error codes
 * open dialogs instead.
 */
package app.common.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.managers.IWorkStatusMonitor;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.navigation.RouteNavigator;
import jma.touch.OrderTaskTracker;

public class StartWorkHandler extends VoiceAssignManager.StartWorkObserver {

    public final Activity activity;

    public final IWorkStatusMonitor monitor;

    public final VoiceAssignManager manager;

    public StartWorkHandler(VoiceAssignManager manager, IWorkStatusMonitor monitor, Activity activity) {
        // StartWorkObserver is a non-static inner class of VoiceAssignManager, so its constructor
        // needs an enclosing instance; this qualified super call binds it to the given manager.
        manager.super();
        this.manager = manager;
        this.monitor = monitor;
        this.activity = activity;
    }

    @Override
    public void onDadaSuccess(StartWorkResult response) {
        monitor.onUpdateWorkStatusSuccess();
        OrderTaskTracker.TrackingUploader.track("Kick_Off");
        // An alert that has a button name takes priority; returning here skips the push refresh,
        // so neither OpenPushStartCallback nor resume runs on this path.
        if (response.needAlert() && !TextUtils.isEmpty(response.getAlertItem().getButtonName())) {//直接显示alert框

            ContactDialogHelper.showAlertDialog(activity, response.getAlertItem());
            return;
        }

        // When the result lists preparation steps, the preparation screen is opened and the push
        // refresh is again skipped.
        if (response.haveSomethingTodo()) {
            RouteNavigator.openStartWorkPrepare(response);
            return;
        }
        // The monitor is told that the status check begins before the asynchronous refresh whose
        // outcome OpenPushStartCallback reports.
        monitor.onGetWorkStatusStart();
        Transporter.updateIsOpenPush(new OpenPushStartCallback(this));
    }

    @Override
    public void onDadaError(Throwable e) {
        monitor.onUpdateWorkStatusError(e);
        super.onDadaError(e);

        manager.resume();
    }

    @Override
    public void onDadaFailure(ApiResponse response) {
        monitor.onUpdateWorkStatusFail(response.getErrorCode() + "==>" + response.getErrorMsg());

        // Codes 3301005, 3301006 and 3301007 open the start-work dialog, which offers a training
        // link only for 3301005 and 3301007 when a link is present; 3301009 opens the epidemic
        // dialog. Neither branch calls resume.
        if ("3301005".equals(response.getErrorCode()) ||
                "3301006".equals(response.getErrorCode()) ||
                "3301007".equals(response.getErrorCode())) {
            VoiceAssignManager.showStartWorkError(manager, DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(), response);
        } else if ("3301009".equals(response.getErrorCode())) {
            OrderDialogs.showEpidemicDialog(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(), response);
        } else {
            // Any other failure code gets the default failure handling and then resume, so the
            // queue is cleared if push is now closed.
            super.onDadaFailure(response);
            manager.resume();

        }
    }
}
