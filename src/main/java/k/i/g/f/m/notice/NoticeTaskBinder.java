/*
 * Hands a TaskOperationApi to an ActivityNoticeTaskDetail by writing it straight into the view's
 * stateHolder field.
 */
package k.i.g.f.m.notice;

import com.velvafen.mobile.delivery.home.active.ActivityNoticeTaskDetail;

import app.delivery.api.TaskOperationApi;

public final class NoticeTaskBinder {
    public static void bindNoticeTask(ActivityNoticeTaskDetail view, TaskOperationApi taskHolder) {
        view.stateHolder = taskHolder;
    }
}
