/*
 * Binds the order alert header views: an earning view, an order-type tag view, a time-efficiency
 * view and a cargo-weight text. Unlike the other bindings, inflate requires a parent, inflates the
 * header layout straight into it, and binds the parent. As a result, rootView is the parent
 * ViewGroup and every lookup searches its whole subtree. bind throws with the name of the first
 * missing id when any of the four views is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.OrderAlertHeaderEarningView;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView;

import java.util.Objects;

public final class OrderAlertHeaderBinding {
    /**
     * This field is typed as a plain View because it holds whatever view was passed to bind, and
     * inflate passes the parent.
     */
    public final View rootView;

    public final OrderAlertHeaderEarningView earningView;

    public final FlowTagView orderTypeTagView;

    public final TaskCardHeaderTimeEfficiencyView timeEfficiencyView;

    public final TextView cargoWeightText;

    public OrderAlertHeaderBinding(View rootView, OrderAlertHeaderEarningView earningView,
                                   FlowTagView orderTypeTagView,
                                   TaskCardHeaderTimeEfficiencyView timeEfficiencyView,
                                   TextView cargoWeightText) {
        this.rootView = rootView;
        this.earningView = earningView;
        this.orderTypeTagView = orderTypeTagView;
        this.timeEfficiencyView = timeEfficiencyView;
        this.cargoWeightText = cargoWeightText;
    }

    public static OrderAlertHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.order_alert_earning_view;
            OrderAlertHeaderEarningView earningView = rootView.findViewById(id);
            if (earningView == null) {
                break missingId;
            }

            id = R.id.order_alert_order_type_tag_view;
            FlowTagView orderTypeTagView = rootView.findViewById(id);
            if (orderTypeTagView == null) {
                break missingId;
            }

            id = R.id.time_efficiency_view;
            TaskCardHeaderTimeEfficiencyView timeEfficiencyView = rootView.findViewById(id);
            if (timeEfficiencyView == null) {
                break missingId;
            }

            id = R.id.tv_order_alert_cargo_weight;
            TextView cargoWeightText = rootView.findViewById(id);
            if (cargoWeightText == null) {
                break missingId;
            }

            // rootView is stored without a cast, so bind accepts a root of any View type.
            return new OrderAlertHeaderBinding(rootView, earningView, orderTypeTagView,
                    timeEfficiencyView, cargoWeightText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OrderAlertHeaderBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent) {
        // parent is checked first because the two-argument inflate attaches the views to it and
        // bind then reads from it; a null parent fails here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.layout_order_alert_header, parent);
        // Because the parent is bound rather than the view returned by inflate, if parent already
        // holds views with these ids, findViewById returns whichever it meets first in its
        // traversal.
        return bind(parent);
    }
}
