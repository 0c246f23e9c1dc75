/*
 * Configures the order view of a task card for a system-assigned task. Goods info, the remark and
 * activity tags are turned off, while the remark style and the score countdown depend on the order
 * and the assignment.
 */
package app.order.alert;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;

import app.common.permission.WorkModeUtils;

import org.jetbrains.annotations.NotNull;

public final class AssignOrderViewBinder extends BasicOrderViewBinder<TaskSystemAssign> {
    @NotNull
    public final TaskSystemAssign assign;

    public AssignOrderViewBinder(@NotNull BasicTaskCardOrderView taskCardView, @NotNull TaskSystemAssign assign) {
        super(taskCardView, null);
        this.assign = assign;
    }

    @Override
    public boolean hasGoodInfo(@NotNull Order order) {
        return false;
    }

    @Override
    public boolean isRemarkVisible() {
        return false;
    }

    @Override
    public int getRemarkStyle(@NotNull Order order) {
        // Style 1 when the order has rich info or the remark view reports a prepay value,
        // otherwise style 2.
        return (!TextUtils.isEmpty(order.getOrder_rich_info()) || getTaskCardView().getRemarkView().hasPrepayValue(order)) ? 1 : 2;
    }

    @Override
    public boolean shouldShowExponentialFraction(@NotNull Order order) {
        // All three must hold: a running countdown, crowd or full-time work mode, and an
        // assignment that is an order alert or a recommended order.
        return order.getRecommendScoreCountDown() > 0
                && WorkModeUtils.isCrowdOrFullTimeMode()
                && (assign.isOrderAlert() || assign.isRecommendOrder());
    }

    @Override
    public boolean shouldShowActivityTags() {
        return false;
    }

}
