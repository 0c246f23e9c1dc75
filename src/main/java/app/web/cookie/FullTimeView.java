/*
 * UI contract extending BaseView with callbacks for loading, retry and empty states; switch,
 * button and auto-order toggles; title, subtitle, warning, error and confirm text; schedule and
 * grid display; order settings, reservation and full-time results; tab refresh and reset; and
 * separate home layouts per work mode.
 */
package app.web.cookie;

import com.velvafen.mobile.delivery.pojo.FullTimeDialogResult;
import com.velvafen.mobile.delivery.pojo.ScheduleAndGridInfo;
import com.velvafen.mobile.delivery.pojo.ordersetting.AutoOrderStatus;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationExist;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import app.mvp.BaseView;

public interface FullTimeView extends BaseView {
    void hideLoading();

    /**
     * The boolean setters take the target state directly, so one method covers both on and off.
     */
    void setSwitchChecked(boolean isChecked);

    void setStartWorkButtonEnabled(boolean isEnabledClick);

    void showSubtitle(String orderList);

    void showScheduleInfo(ScheduleAndGridInfo scheduleAndGridInfo);

    void setAutoOrderEnabled(boolean isChecked);

    void showTitle(String title);

    void showErrorText(String text);

    /**
     * showGridInfo and showScheduleInfo accept the same ScheduleAndGridInfo type, so a single
     * payload can feed both.
     */
    void showGridInfo(ScheduleAndGridInfo scheduleAndGridInfo);

    void showNoTaskView();

    void hideScheduleDialog();

    void showWarning(String warningText);

    void dismissGrid();

    void refreshTabs();

    void onSettingSaved();

    void showRetry();

    void clearSchedule();

    void refreshGrid();

    void showConfirm(String text);

    void showLoadingTip();

    void showOrderSetting(OrderSettingItem orderSettingItem);

    void showFullTimeResult(FullTimeDialogResult fullTimeDailogResult);

     void showReservation(ReservationExist reservation);

    void updateAutoOrder(AutoOrderStatus.AutoOrder autoOrder, boolean isAutoTimeToNormal);

     void showEmptyTip();

    void showSchedule();

    void resetTabs();

    void hideScheduleGrid();

    void hideOrderFilterPrompt();

    void requestImax();

    void updateWorkMode(OrderSettingItem item);

    /**
     * The seven show...ModeHome methods take no arguments, so the layout is chosen only by which
     * one is called.
     */
    void showPartnerModeHome();

    void showInstantModeHome();

    void showHotelModeHome();

    void showSmartServiceModeHome();

    void showCrowdsourcingModeHome();

    void showAlternateModeHome();

    void showDefaultModeHome();
}
