package app.main.delivery.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;

/**
 * Holds the views of layout_order_alert_header_earning, inflated into OrderAlertHeaderEarningView.
 */
public final class LayoutOrderAlertHeaderEarningBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDeliverAndExtraFee;

  @NonNull
  public final TextView tvDeliverFeeDetail;

  @NonNull
  public final ImageView ivExtraFee;

  @NonNull
  public final ConstraintLayout llAlertHeaderFeeExtraContainer;

  @NonNull
  public final ExponentialScoreView exponentialScoreView;

  private LayoutOrderAlertHeaderEarningBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvDeliverAndExtraFee, @NonNull TextView tvDeliverFeeDetail,
      @NonNull ImageView ivExtraFee, @NonNull ConstraintLayout llAlertHeaderFeeExtraContainer,
      @NonNull ExponentialScoreView exponentialScoreView) {
    this.rootView = rootView;
    this.tvDeliverAndExtraFee = tvDeliverAndExtraFee;
    this.tvDeliverFeeDetail = tvDeliverFeeDetail;
    this.ivExtraFee = ivExtraFee;
    this.llAlertHeaderFeeExtraContainer = llAlertHeaderFeeExtraContainer;
    this.exponentialScoreView = exponentialScoreView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderAlertHeaderEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_alert_header_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderAlertHeaderEarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_deliver_and_extra_fee;
      AppCompatTextView tvDeliverAndExtraFee = rootView.findViewById(id);
      if (tvDeliverAndExtraFee == null) {
        break missingId;
      }

      id = R.id.tv_deliver_fee_detail;
      TextView tvDeliverFeeDetail = rootView.findViewById(id);
      if (tvDeliverFeeDetail == null) {
        break missingId;
      }

      id = R.id.iv_extra_fee;
      ImageView ivExtraFee = rootView.findViewById(id);
      if (ivExtraFee == null) {
        break missingId;
      }

      id = R.id.ll_alert_header_fee_extra_container;
      ConstraintLayout llAlertHeaderFeeExtraContainer = rootView.findViewById(id);
      if (llAlertHeaderFeeExtraContainer == null) {
        break missingId;
      }

      id = R.id.exponential_score_view;
      ExponentialScoreView exponentialScoreView = rootView.findViewById(id);
      if (exponentialScoreView == null) {
        break missingId;
      }

      return new LayoutOrderAlertHeaderEarningBinding((LinearLayout) rootView, tvDeliverAndExtraFee,
          tvDeliverFeeDetail, ivExtraFee, llAlertHeaderFeeExtraContainer, exponentialScoreView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
