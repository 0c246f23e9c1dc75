/*
 * Receives each page of task packages; ReservationPackagePresenter passes a null list on error or
 * failure, with no separate success flag.
 */
package reservationList;

import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskPackageInfo;
import app.mvp.BaseView;

import java.util.List;

public interface ReservationTaskPackageView extends BaseView {
    void onTaskPackageLoaded(boolean isRefresh, List<ReservationTaskPackageInfo> reservationTaskPackageInfoList);
}
