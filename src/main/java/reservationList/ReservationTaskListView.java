/*
 * View callback for task list loads; as HasReservedPresenter calls it, a failed load arrives with
 * isSuccess false and a null list.
 */
package reservationList;

import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfo;
import app.mvp.BaseView;

import java.util.List;

public interface ReservationTaskListView extends BaseView {
    void onTaskListLoaded(boolean isSuccess, boolean isRefresh, List<ReservationTaskInfo> reservationTaskInfoList);
}
