package app.main.delivery.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.card.view.OrderAlertHeaderEarningView;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView;

/**
 * Holds the views of layout_order_alert_header, a merge layout inflated into OrderAlertHeaderView.
 */
public final class LayoutOrderAlertHeaderBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final OrderAlertHeaderEarningView earningView;

  @NonNull
  public final TaskCardHeaderTimeEfficiencyView timeEfficiencyView;

  @NonNull
  public final TextView tvOrderAlertCargoWeight;

  @NonNull
  public final FlowTagView orderAlertOrderTypeTagView;

  private LayoutOrderAlertHeaderBinding(@NonNull View rootView,
      @NonNull OrderAlertHeaderEarningView earningView,
      @NonNull TaskCardHeaderTimeEfficiencyView timeEfficiencyView,
      @NonNull TextView tvOrderAlertCargoWeight,
      @NonNull FlowTagView orderAlertOrderTypeTagView) {
    this.rootView = rootView;
    this.earningView = earningView;
    this.timeEfficiencyView = timeEfficiencyView;
    this.tvOrderAlertCargoWeight = tvOrderAlertCargoWeight;
    this.orderAlertOrderTypeTagView = orderAlertOrderTypeTagView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's root is a merge tag, so a parent is required and the views are always attached
   * to it.
   */
  @NonNull
  public static LayoutOrderAlertHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_order_alert_header, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutOrderAlertHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.earning_view;
      OrderAlertHeaderEarningView earningView = rootView.findViewById(id);
      if (earningView == null) {
        break missingId;
      }

      id = R.id.time_efficiency_view;
      TaskCardHeaderTimeEfficiencyView timeEfficiencyView = rootView.findViewById(id);
      if (timeEfficiencyView == null) {
        break missingId;
      }

      id = R.id.tv_order_alert_cargo_weight;
      TextView tvOrderAlertCargoWeight = rootView.findViewById(id);
      if (tvOrderAlertCargoWeight == null) {
        break missingId;
      }

      id = R.id.order_alert_order_type_tag_view;
      FlowTagView orderAlertOrderTypeTagView = rootView.findViewById(id);
      if (orderAlertOrderTypeTagView == null) {
        break missingId;
      }

      return new LayoutOrderAlertHeaderBinding(rootView, earningView, timeEfficiencyView,
          tvOrderAlertCargoWeight, orderAlertOrderTypeTagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
