/*
 * Declares the grab screen's view contract over BaseView. It joins list visibility, timers and
 * state resets with dispatch outputs: assigned tasks, unacknowledged and passive orders,
 * entrances, random checks and newcomer guides. Two methods are boolean queries and the rest are
 * commands; no parameter is annotated for nullability.
 */
package home.grab;

import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder;
import com.velvafen.mobile.delivery.pojo.RightEntranceResult;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;

import java.util.List;

import app.mvp.BaseView;

public interface GrabContractView extends BaseView {

    void showCount(int count);

    void onBannerBarEvent(ShowBannerBarEvent event);

    void showTaskList();

    void hideTaskList();

    boolean isOffline();

    boolean isBannerShown();

    void hideBanner();

    void onRefresh();

    void showBlankPage();

    /**
     * Takes the logout event itself rather than no argument.
     */
    void onLogout(LogoutEvent event);

    void onStateChanged(int workState, boolean needVibrator);

    void showForbidInfo(ForbidKnightInfo data);

    void hideSchedule();

    void resetState();

    void startTimer();

    void stopTimer();

    /**
     * Takes exactly List<TaskSystemAssign>, so unlike DispatchContract.showAssignedTasks it will
     * not accept a list typed to a subtype.
     */
    void showAssignedTasks(List<TaskSystemAssign> tasks, DotBundle bundle);

    void showNoAckOrder(NoAckDispatchOrder.DataBean order);

    void showPassiveOrder(UniquePassiveOrder data);

    void showEmptyState();

    void hideNewUserProtect();

    void showRestTip();

    void showEntrance(RightEntranceResult data);

    void showRandomCheck(RandomCheckTask randomCheckTask);

    void showNewcomerGuide(NewcomerLeadingInfo newcomerLeadingInfo);

    void dismissDialog();
}
