/*
 * Wraps a header layout rooted in a LinearLayout, holding a ConstraintLayout container, an
 * ExponentialScoreView, an image view, a MaxWidthOrHeightLinearLayout and two text views. inflate
 * builds the tree, adds it to a parent when asked, and hands the root to bind. bind resolves each
 * child by id in a set order and throws on the first missing one; otherwise it passes them all to
 * the constructor.
 */
package app.ui.binding;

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
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout;

public final class OrderAlertHeaderEarningBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAlertHeaderFeeContainer;

  @NonNull
  public final ExponentialScoreView exponentialScoreView;

  @NonNull
  public final ImageView ivExtraFee;

  @NonNull
  public final MaxWidthOrHeightLinearLayout llAlertHeaderFeeExtraContainer;

  @NonNull
  public final AppCompatTextView tvDeliverAndExtraFee;

  @NonNull
  public final TextView tvDeliverFeeDetail;

  /**
   * Stores its arguments as they arrive; only bind ensures that each one is non-null.
   */
  public OrderAlertHeaderEarningBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAlertHeaderFeeContainer,
      @NonNull ExponentialScoreView exponentialScoreView, @NonNull ImageView ivExtraFee,
      @NonNull MaxWidthOrHeightLinearLayout llAlertHeaderFeeExtraContainer,
      @NonNull AppCompatTextView tvDeliverAndExtraFee, @NonNull TextView tvDeliverFeeDetail) {
    this.rootView = rootView;
    this.clAlertHeaderFeeContainer = clAlertHeaderFeeContainer;
    this.exponentialScoreView = exponentialScoreView;
    this.ivExtraFee = ivExtraFee;
    this.llAlertHeaderFeeExtraContainer = llAlertHeaderFeeExtraContainer;
    this.tvDeliverAndExtraFee = tvDeliverAndExtraFee;
    this.tvDeliverFeeDetail = tvDeliverFeeDetail;
  }

  /**
   * Calling this with attachToParent true and a null parent throws from the addView call.
   */
  @NonNull
  public static OrderAlertHeaderEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root's layout parameters come from the
    // parent without adding the root to it yet.
    View root = inflater.inflate(R.layout.layout_order_alert_header_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be a LinearLayout that contains all six ids looked up below.
   */
  @NonNull
  public static OrderAlertHeaderEarningBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // For example, if the container and the score view are found but iv_extra_fee is absent, the
    // break leaves id at iv_extra_fee and the three later lookups do not run.
    missingId: {
      id = R.id.cl_alert_header_fee_container;
      ConstraintLayout clAlertHeaderFeeContainer = rootView.findViewById(id);
      if (clAlertHeaderFeeContainer == null) {
        break missingId;
      }

      id = R.id.exponential_score_view;
      ExponentialScoreView exponentialScoreView = rootView.findViewById(id);
      if (exponentialScoreView == null) {
        break missingId;
      }

      id = R.id.iv_extra_fee;
      ImageView ivExtraFee = rootView.findViewById(id);
      if (ivExtraFee == null) {
        break missingId;
      }

      id = R.id.ll_alert_header_fee_extra_container;
      // findViewById is generic, so a view of a different class under this id throws
      // ClassCastException at this assignment rather than returning null.
      MaxWidthOrHeightLinearLayout llAlertHeaderFeeExtraContainer = rootView.findViewById(id);
      if (llAlertHeaderFeeExtraContainer == null) {
        break missingId;
      }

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

      // Runs only after all six children were found; the root is cast to LinearLayout here.
      return new OrderAlertHeaderEarningBinding((LinearLayout) rootView, clAlertHeaderFeeContainer,
          exponentialScoreView, ivExtraFee, llAlertHeaderFeeExtraContainer, tvDeliverAndExtraFee,
          tvDeliverFeeDetail);
    }
    // The thrown message carries the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
