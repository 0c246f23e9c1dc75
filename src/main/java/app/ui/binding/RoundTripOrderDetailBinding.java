/*
 * Binds the dialog_round_trip_order_detail layout, whose ConstraintLayout root holds two
 * CommonButtonLinearLayout views, an ImageView, two TextViews and an included part bound by
 * OrderInfoBinding. bind resolves the children in a fixed order and hands the included part to
 * OrderInfoBinding.bind. inflate creates the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class RoundTripOrderDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout cblIKnow;

  @NonNull
  public final CommonButtonLinearLayout cblWatchDetail;

  /**
   * Holds a nested binding object rather than a View, so the included views are reached through
   * that object's fields.
   */
  @NonNull
  public final OrderInfoBinding orderInfo;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public RoundTripOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButtonLinearLayout cblIKnow, @NonNull CommonButtonLinearLayout cblWatchDetail,
      @NonNull OrderInfoBinding orderInfo, @NonNull ImageView ivDialogBg,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cblIKnow = cblIKnow;
    this.cblWatchDetail = cblWatchDetail;
    this.orderInfo = orderInfo;
    this.ivDialogBg = ivDialogBg;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundTripOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbl_i_know;
      CommonButtonLinearLayout cblIKnow = rootView.findViewById(id);
      if (cblIKnow == null) {
        break missingId;
      }

      id = R.id.cbl_watch_detail;
      CommonButtonLinearLayout cblWatchDetail = rootView.findViewById(id);
      if (cblWatchDetail == null) {
        break missingId;
      }

      // The included part is looked up as a plain View under includeOrderInfo. This method's own
      // error path reports it only when that view is absent.
      id = R.id.includeOrderInfo;
      View includeOrderInfo = rootView.findViewById(id);
      if (includeOrderInfo == null) {
        break missingId;
      }
      // OrderInfoBinding.bind runs on the included subtree before the remaining lookups, so
      // anything it throws ends this bind before iv_dialog_bg is checked.
      OrderInfoBinding binding_orderInfo = OrderInfoBinding.bind(includeOrderInfo);

      id = R.id.iv_dialog_bg;
      ImageView ivDialogBg = rootView.findViewById(id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout, and it is reached only after all six
      // lookups succeed.
      return new RoundTripOrderDetailBinding((ConstraintLayout) rootView, cblIKnow, cblWatchDetail,
          binding_orderInfo, ivDialogBg, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoundTripOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, supplies layout parameters only. The view is added to parent below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_round_trip_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
