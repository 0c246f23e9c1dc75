/*
 * Wraps a SquareLayout root and its refresh icon image in one holder. bind looks the icon up
 * beneath the given root and throws with the icon's resource name if it is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.view.SquareLayout;

public final class CircleRefreshBinding {
  @NonNull
  public final SquareLayout rootView;

  @NonNull
  public final AppCompatImageView ivSwipeDeliveryRefreshIcon;

  /**
   * bind passes the root itself here as well as into rootView, so no child lookup is involved.
   */
  @NonNull
  public final SquareLayout layout;

  public CircleRefreshBinding(@NonNull SquareLayout rootView,
      @NonNull AppCompatImageView ivSwipeDeliveryRefreshIcon, @NonNull SquareLayout layout) {
    this.rootView = rootView;
    this.ivSwipeDeliveryRefreshIcon = ivSwipeDeliveryRefreshIcon;
    this.layout = layout;
  }

  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_swipe_delivery_refresh_icon;
      AppCompatImageView ivSwipeDeliveryRefreshIcon = rootView.findViewById(id);
      if (ivSwipeDeliveryRefreshIcon == null) {
        break missingId;
      }

      // The cast runs only after the icon is found, so a root that is not a SquareLayout fails
      // with ClassCastException rather than the missing-view message.
      SquareLayout layout = (SquareLayout) rootView;

      return new CircleRefreshBinding((SquareLayout) rootView, ivSwipeDeliveryRefreshIcon, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
