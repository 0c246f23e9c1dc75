/*
 * Declares the home screen's view contract on top of BaseView. It covers the new-user protection
 * card, order tasks, forbid info, schedule and empty or blank states, plus callbacks for
 * work-state changes, banner-bar events, refresh and logout.
 */
package home.contract;

import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomeContractView extends BaseView {

    void showNewUserProtect(@NotNull NewUserProtectCard card);

    void hideNewUserProtect();

    void showOrderTasks(@NotNull List<OrderTaskInfo> tasks);

    void onStateChanged(int workState, boolean needVibrator);

    /**
     * The event may be null, so implementations cannot assume a banner-bar event arrived.
     */
    void onBannerBarEvent(@Nullable ShowBannerBarEvent event);

    void showTaskList();

    void hideTaskList();

    boolean isOffline();

    boolean isBannerShown();

    void hideBanner();

    void dismissDialog();

    void onRefresh();

    void showBlankPage();

    /**
     * Receives the logout event itself, which may be null, unlike the no-argument onLogout of the
     * banner and grab card views.
     */
    void onLogout(@Nullable LogoutEvent event);

    void showForbidInfo(@NotNull ForbidKnightInfo data);

    void hideSchedule();

    void resetState();

    void startTimer();

    void stopTimer();

    void showEmptyState();

    void showRestTip();

    void showSchedule(@Nullable SchedulingAndRestrictionData data);
}
