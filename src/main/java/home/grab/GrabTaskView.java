/*
 * Declares a grab-task view contract over BaseView: order-task lists, a grab task, grab
 * completion, whether grabbing is allowed, a countdown and refreshing state.
 */
package home.grab;

import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

import java.util.List;

import app.mvp.BaseView;

public interface GrabTaskView extends BaseView {

    void showOrderTasks(List<OrderTaskInfo> data);

    void showGrabTask(GrabTask grabTask);

    void showTaskList(List<OrderTaskInfo> data);

    void onGrabDone();

    void setCanGrab(boolean canGrab);

    void updateCountdown(long countDown);

    void setRefreshing(boolean isRefreshing);
}
