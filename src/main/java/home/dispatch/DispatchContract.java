/*
 * Declares the dispatch screen's view contract over BaseView. It covers workflow task dialogs,
 * sort rules, assigned tasks with their dot bundle, unacknowledged, passive, grab and random-check
 * orders, entrances, newcomer guides and the express tab. Its nested helper forwards
 * showExpressTab calls and swaps the data for null when a flag bit asks for it.
 */
package home.dispatch;

import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder;
import com.velvafen.mobile.delivery.pojo.RightEntranceResult;
import com.velvafen.mobile.delivery.pojo.TransporterExpressTabInfo;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.timely.pojo.OptionItem;
import com.velvafen.mobile.timely.pojo.OrderSortRulesData;

import java.util.List;

import k.i.g.f.m.workflow.WorkflowNode;
import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DispatchContract extends BaseView {

    void showTaskDialog(@NotNull WorkflowNode workflowNode);

    void showSortRules(@Nullable OrderSortRulesData data);

    void showOptionItem(boolean isActive, @NotNull OptionItem optionItem, @NotNull String tabName);

    void showAssignedTasks(@NotNull List<? extends TaskSystemAssign> tasks, @NotNull DotBundle dotBundle);

    void showNoAckOrder(@Nullable NoAckDispatchOrder.DataBean order);

    void showPassiveOrder(@Nullable UniquePassiveOrder data);

    void showGrabTask(@Nullable GrabTask grabTask);

    void setDispatchEnabled(boolean isEnabled);

    void showEntrance(@Nullable RightEntranceResult data);

    void showRandomCheck(@Nullable RandomCheckTask randomCheckTask);

    void showNewcomerGuide(@NotNull NewcomerLeadingInfo newcomerLeadingInfo);

    void showExpressTab(boolean isActive, @Nullable TransporterExpressTabInfo data);

    void onTabSelected(@NotNull HomeAllTabType tabType, int position);

    /**
     * Static forwarder whose int argument is a bit mask choosing which arguments fall back to
     * defaults, and whose last argument must be null.
     */
    final class ExpressTabHelper {

        public static void showExpressTab(@NotNull DispatchContract $this, boolean isActive,
                                          TransporterExpressTabInfo data, int i, Object o) {
            // A non-null final argument is rejected with UnsupportedOperationException before
            // anything is forwarded.
            if (o != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: showExpressTab");
            }
            // Bit value 2 marks data as omitted: with i = 2 or 3 the data becomes null, while i =
            // 0 or 1 passes the given data through; isActive is never replaced.
            if ((i & 2) != 0) {
                data = null;
            }
            $this.showExpressTab(isActive, data);
        }
    }
}
