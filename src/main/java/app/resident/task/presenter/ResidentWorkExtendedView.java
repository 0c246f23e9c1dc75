/*
 * Widens the resident work view with the start-work and attendance side of the page.
 * Implementations build the start-work request as a fastjson object, answer whether work is on,
 * and enable buttons and navigation items. They also show alerts, notices, badges, unacknowledged
 * orders with their dot bundle, API errors, attendance messages, and start-work results or limits.
 */
package app.resident.task.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.AlertItemBeen;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.NavItemsBean;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;
import com.velvafen.mobile.resident.pojo.StartWorkLimitResult;

import java.util.List;

import k.i.g.f.m.workflow.WorkflowNode;

public interface ResidentWorkExtendedView extends ResidentWorkView {
    void clearAttendance();

    /**
     * Takes and returns a boolean; the check it performs is left to the implementing view.
     */
    boolean confirmWorkState(boolean z);

    JSONObject buildStartWorkParams();

    void hideNotice();

    void hideStartWorkTip();

    boolean isWorking();

    void onApiError(ApiResponse apiResponse);

    /**
     * Three independent flags arrive in one call, so all three buttons are set together.
     */
    void setButtonsEnabled(boolean z, boolean z2, boolean z3);

    void setNavVisible(int i, boolean z);

    void setWorkingState(boolean z);

    void showAlert(AlertItemBeen alertItemBeen);

    void showAttendanceDone();

    void showAttendanceMsg(WorkStatusAttendanceMsg workStatusAttendanceMsg);

    void showAttendanceResult(WorkStatusAttendanceMsg workStatusAttendanceMsg);

    void showAttendanceUpdate(WorkStatusAttendanceMsg workStatusAttendanceMsg);

    void showBadgeCount(int i);

    void showLoadingSpinner();

    void showNavItems(NavItemsBean navItemsBean);

    void showNoAckOrders(List<NoAckResidentOrder> list, DotBundle dotBundle);

    void showRiderNotice(WorkflowNode workflowNode);

    void showStartWorkLimit(StartWorkLimitResult startWorkLimitResult);

    void showStartWorkResult(StartWorkResult startWorkResult);

    void showStartWorkTip();
}
