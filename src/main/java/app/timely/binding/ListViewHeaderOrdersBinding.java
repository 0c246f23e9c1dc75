/*
 * Binds the orders list header layout: a LinearLayout root holding a scheduling view, a banner and
 * a new-user tip view. inflate creates the layout and passes it to bind. bind resolves the three
 * children in order and either returns a binding with all of them or throws, naming the first id
 * it could not find.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.FullTimeKnightSchedulingView;
import com.velvafen.mobile.timely.view.NewUserProtectingTipView;

public final class ListViewHeaderOrdersBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Uses the same id as the after-order header binding, but the lookup is scoped to this layout's
   * root only.
   */
  @NonNull
  public final FullTimeKnightSchedulingView fullTimeKnightScheduling;

  @NonNull
  public final BannerView viewBanner;

  @NonNull
  public final NewUserProtectingTipView viewNewUserProtecting;

  public ListViewHeaderOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull FullTimeKnightSchedulingView fullTimeKnightScheduling,
      @NonNull BannerView viewBanner,
      @NonNull NewUserProtectingTipView viewNewUserProtecting) {
    this.rootView = rootView;
    this.fullTimeKnightScheduling = fullTimeKnightScheduling;
    this.viewBanner = viewBanner;
    this.viewNewUserProtecting = viewNewUserProtecting;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewHeaderOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_listview_header_orders, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewHeaderOrdersBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it identifies which of the three views
    // was absent.
    missingId: {
      id = R.id.full_time_knight_scheduling;
      FullTimeKnightSchedulingView fullTimeKnightScheduling = rootView.findViewById(id);
      if (fullTimeKnightScheduling == null) {
        break missingId;
      }

      id = R.id.view_banner;
      BannerView viewBanner = rootView.findViewById(id);
      if (viewBanner == null) {
        break missingId;
      }

      id = R.id.view_new_user_protecting;
      NewUserProtectingTipView viewNewUserProtecting = rootView.findViewById(id);
      if (viewNewUserProtecting == null) {
        break missingId;
      }

      return new ListViewHeaderOrdersBinding((LinearLayout) rootView, fullTimeKnightScheduling,
          viewBanner, viewNewUserProtecting);
    }
    // Example: if the banner is missing, id still equals R.id.view_banner and the message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
