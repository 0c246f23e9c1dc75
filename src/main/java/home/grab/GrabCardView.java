/*
 * Declares a grab-card view contract covering grab tasks, banners, the new-user protection card,
 * loading and error states, task-list visibility, timers and logout. No parameter is annotated for
 * nullability, so whether null is accepted is left to implementations.
 */
package home.grab;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;

import java.util.List;

import app.page.adapter.ModelAdapter;
import app.web.cookie.HomeView;

public interface GrabCardView {

    void onStateChanged(int workState, boolean needVibrator);

    void showGrabTask(GrabTask grabTask);

    void showNewUserProtect(NewUserProtectCard data);

    void showLoading();

    void hideLoading();

    void showBanners(List<BannerInfo> data);

    void showError();

    void hideError();

    void onDestroyView();

    boolean isAttached();

    /**
     * Unlike BannerView2.attachToPage, this also receives a ModelAdapter task source alongside the
     * activity, home view, banner list view and lifecycle.
     */
    void attachToPage(Activity activity, HomeView homeView, View bannerListView, ModelAdapter taskSource, Lifecycle lifecycle);

    void hideBanner();

    void showTaskList();

    void hideTaskList();

    boolean isBannerShown();

    boolean isOffline();

    void onPause();

    void onRefresh();

    void showBlankPage();

    void onLogout();

    void showRoutePlan(View location);

    void showForbidInfo(ForbidKnightInfo data);

    void hideSchedule();

    void resetState();

    void startTimer();

    void stopTimer();

    void showRestTip();

    void dismissDialog();
}
