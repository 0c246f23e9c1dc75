/*
 * Contract for the order-assignment flow: switching work and pull state, accepting or rejecting an
 * assigned order, and pulling and storing assigned tasks. It also covers deleting timed-out tasks
 * and the vibration and sound alerts. It holds the string keys and int tags that implementations
 * share with their callers.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;

import com.velvafen.mobile.android.event.AssignDeleteTaskEvent;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public interface IAssignUtils {
    /**
     * 设置拉单的的状态
     */
    void toggleTaskAssignPull();

    /**
     * 开关任务
     *
     * @param isLogin
     */
    void toggleWorkStauts(boolean isLogin, Activity activity);

    /**
     * 假抢单
     * @param isAccept 是否抢单 true 抢单，false 拒单
     */
    void assignOperation(boolean isAccept, Activity activity);

    @Subscribe
    void onHandleDeleteEvent(AssignDeleteTaskEvent event);

    void init();

    void release();
    
    void setPullVersion(int action);

    void deleteOverTimeTaskAndTargetId(long targetId,boolean forceDelete);

    /**
     * pullListener is the OnPullListener declared below.
     */
    void pullTask(int assign_new_task, OnPullListener pullListener, int tag);

    void startVb();

    void stopVb();

    /** The offer alert three times, 3 s apart (vibration and sound); stopVb ends it early. */
    void startVbThree();

    void startVoiceAmdVibrator();

    List<OrderTaskInfo> getAssignTask(int pull_version);

    void addData(List<TaskSystemAssign> systemAssigns,
                             int pull_version);
    void restOverTimeAccount();

    /**
     * 新状态的推送值
     */
    String ACTION_NEW_ASSIGN_ORDERCHANGE = "order_change";
    /**
     * 轮训
     */
    String NEW_ASSIGN_TASK = "new_assign_tasks";

    /***
     * 标签 轮训
     */
    int TAG_ASSGIN_TURN = 1;
    /**
     * 2, against 1 for TAG_ASSGIN_TURN; like every field in an interface, it is implicitly public
     * static final.
     */
    int TAG_ASSGIN_NETTY = 2;

    /**
     * 抢单超时
     */
    String ASSING_OVER_TIME = "over_time_assgin";

    /**
     * 全屏显示
     */
    String ASSING_FULL_SCREENM = "full_sreen";

    /**
     * 状态改变
     */
    String ASSIGN_STATUS_CHANGE = "assign_status_change";

    interface OnPullListener {
        void onSuccess();

        void onFiler();
    }

    interface AssignTipsCollect {
        String toastOpen();

        String toastClose();

        String switchTip();
    }

    /**
     * Declares the same two callbacks as OnPullListener, yet no method in this interface takes it.
     */
    interface OnRefreshAssingListener {
        void onSuccess();

        void onFiler();
    }

    /**
     * Returns an AssignTipsCollect, whose three methods each supply a String.
     */
    AssignTipsCollect getAssignTips();
}
