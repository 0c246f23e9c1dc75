package app.main.delivery.core.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.velvafen.mobile.delivery.order.card.view.OrderAlertHeaderView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;

/**
 * Holds the views of fragment_order_alert_new so callers look each one up once; all fields are set
 * together and never change.
 */
public final class FragmentOrderAlertNewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final OrderAlertHeaderView alertHeaderView;

  @NonNull
  public final BasicTaskCardOrderView cardInfoView;

  @NonNull
  public final ImageView redPacketIcon;

  @NonNull
  public final FrameLayout pullTaskLoading;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final LinearLayout toggleLayout;

  @NonNull
  public final TextView toggleText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final View viewNone;

  @NonNull
  public final TextView acceptTipText;

  @NonNull
  public final TextView refuseText;

  @NonNull
  public final LinearLayout acceptOrderLayout;

  @NonNull
  public final TextView acceptOrderText;

  @NonNull
  public final TextView acceptOrderSecondText;

  private FragmentOrderAlertNewBinding(@NonNull FrameLayout rootView,
      @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull OrderAlertHeaderView alertHeaderView,
      @NonNull BasicTaskCardOrderView cardInfoView,
      @NonNull ImageView redPacketIcon,
      @NonNull FrameLayout pullTaskLoading,
      @NonNull ImageView loadingIcon,
      @NonNull LinearLayout toggleLayout,
      @NonNull TextView toggleText,
      @NonNull ImageView arrowIcon,
      @NonNull View viewNone,
      @NonNull TextView acceptTipText,
      @NonNull TextView refuseText,
      @NonNull LinearLayout acceptOrderLayout,
      @NonNull TextView acceptOrderText,
      @NonNull TextView acceptOrderSecondText) {
    this.rootView = rootView;
    this.slidingLayout = slidingLayout;
    this.alertHeaderView = alertHeaderView;
    this.cardInfoView = cardInfoView;
    this.redPacketIcon = redPacketIcon;
    this.pullTaskLoading = pullTaskLoading;
    this.loadingIcon = loadingIcon;
    this.toggleLayout = toggleLayout;
    this.toggleText = toggleText;
    this.arrowIcon = arrowIcon;
    this.viewNone = viewNone;
    this.acceptTipText = acceptTipText;
    this.refuseText = refuseText;
    this.acceptOrderLayout = acceptOrderLayout;
    this.acceptOrderText = acceptOrderText;
    this.acceptOrderSecondText = acceptOrderSecondText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderAlertNewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error below can name the first view that was not found.
    int id;
    missingId: {
      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.alert_header_view;
      OrderAlertHeaderView alertHeaderView = rootView.findViewById(id);
      if (alertHeaderView == null) {
        break missingId;
      }

      id = R.id.card_info_view;
      BasicTaskCardOrderView cardInfoView = rootView.findViewById(id);
      if (cardInfoView == null) {
        break missingId;
      }

      id = R.id.red_packet_icon;
      ImageView redPacketIcon = rootView.findViewById(id);
      if (redPacketIcon == null) {
        break missingId;
      }

      id = R.id.pull_task_loading;
      FrameLayout pullTaskLoading = rootView.findViewById(id);
      if (pullTaskLoading == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      ImageView loadingIcon = rootView.findViewById(id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.toggle_layout;
      LinearLayout toggleLayout = rootView.findViewById(id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_text;
      TextView toggleText = rootView.findViewById(id);
      if (toggleText == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.view_none;
      View viewNone = rootView.findViewById(id);
      if (viewNone == null) {
        break missingId;
      }

      id = R.id.accept_tip_text;
      TextView acceptTipText = rootView.findViewById(id);
      if (acceptTipText == null) {
        break missingId;
      }

      id = R.id.refuse_text;
      TextView refuseText = rootView.findViewById(id);
      if (refuseText == null) {
        break missingId;
      }

      id = R.id.accept_order_layout;
      LinearLayout acceptOrderLayout = rootView.findViewById(id);
      if (acceptOrderLayout == null) {
        break missingId;
      }

      id = R.id.accept_order_text;
      TextView acceptOrderText = rootView.findViewById(id);
      if (acceptOrderText == null) {
        break missingId;
      }

      id = R.id.accept_order_second_text;
      TextView acceptOrderSecondText = rootView.findViewById(id);
      if (acceptOrderSecondText == null) {
        break missingId;
      }

      return new FragmentOrderAlertNewBinding((FrameLayout) rootView, slidingLayout, alertHeaderView, cardInfoView, redPacketIcon, pullTaskLoading, loadingIcon, toggleLayout, toggleText, arrowIcon, viewNone, acceptTipText, refuseText, acceptOrderLayout, acceptOrderText, acceptOrderSecondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
