/*
 * Fills an order's secondary header with type tags and time limits, and picks its background. The
 * background is transparent when grayscale applies or the order has no color order, and a
 * rounded-top drawable otherwise.
 */
package app.taskcard.orderview;

import android.graphics.Color;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderSecondaryHeaderView;

import org.jetbrains.annotations.NotNull;

public final class OrderHeaderBinder {
    @NotNull
    public final TaskCardOrderSecondaryHeaderView headerView;

    public OrderHeaderBinder(@NotNull TaskCardOrderSecondaryHeaderView headerView) {
        this.headerView = headerView;
    }

    public final void bindHeader(@NotNull Order order) {
        this.headerView.setTypeTags(order.getOrderTypeTags(), order.getOrder_label_ids(), order.getUnique_label_type(), order.getLabelPopupContent());
        this.headerView.setTimeEfficiency(order.getOrder_time_limit_string(), order.getFinishTimeStr());
        // A color_order with id 0 counts as none: id 0 gives transparent while id 3 gives the
        // drawable, and grayscale turns either one transparent.
        if (_isGrayscale() || order.color_order == null || order.color_order.getId() == 0) {
            this.headerView.getHeaderRoot().setBackgroundColor(Color.TRANSPARENT);
        } else {
            this.headerView.getHeaderRoot().setBackgroundResource(R.drawable.bg_color_order_top_r8);
        }
    }

    public final boolean _isGrayscale() {
        return GrayscaleUtil.isOrderListDetailGray(true);
    }

    @NotNull
    public final TaskCardOrderSecondaryHeaderView getHeaderView() {
        return this.headerView;
    }

    /**
     * Sets only the top padding to zero, keeping the left, right and bottom padding.
     */
    public final void resetHeaderPadding() {
        this.headerView.getHeaderRoot().setPadding(this.headerView.getHeaderRoot().getPaddingLeft(), 0, this.headerView.getHeaderRoot().getPaddingRight(), this.headerView.getHeaderRoot().getPaddingBottom());
    }
}
