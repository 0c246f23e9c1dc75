/*
 * Receives pages of task info; HistoryReservationPresenter signals a failed load by passing a null
 * list.
 */
package reservationList;

import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfo;
import app.mvp.BaseView;

import java.util.List;

public interface ReservationTaskView extends BaseView {
    void onTaskInfoLoaded(boolean isRefresh, List<ReservationTaskInfo> reservationTaskInfoList);
}
