/*
 * Declares what a banner-and-task-list view must support. It covers loading, error, banner,
 * task-list, schedule and blank states, takes order tasks and forbid or scheduling data, and
 * reacts to work-state changes, pause, refresh and logout. Only signatures are given, so
 * implementers decide the call order and any state.
 */
package app.home.task.list;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData;

import java.util.List;

import app.web.cookie.HomeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BannerView2  {

    void showNewUserProtect(@NotNull NewUserProtectCard data);

    void showLoading();

    void hideLoading();

    /**
     * The banner list may be null, unlike showOrderTasks, whose list is declared non-null.
     */
    void showBanners(@Nullable List<BannerInfo> data);

    void showError();

    void hideError();

    void onDestroyView();

    /**
     * Activity, home view and banner list view may each be null, so an implementation must cope
     * with attaching without them; only the Lifecycle is required non-null.
     */
    void attachToPage(@Nullable Activity activity, @Nullable HomeView homeView, @Nullable View bannerListView, @NotNull Lifecycle lifecycle);

    void showOrderTasks(@NotNull List<OrderTaskInfo> orderTaskInfoList);

    void showTaskList();

    void hideTaskList();

    void hideBanner();

    boolean isBannerShown();

    boolean isOffline();

    void onPause();

    void onRefresh();

    void showBlankPage();

    void onStateChanged(int workState, boolean needVibrator);

    void onLogout();

    void showForbidInfo(@NotNull ForbidKnightInfo data);

    void showRestTip();

    void hideSchedule();

    void startTimer();

    void stopTimer();

    void resetState();

    void showSchedule(@Nullable SchedulingAndRestrictionData data);

    void dismissDialog();
}
