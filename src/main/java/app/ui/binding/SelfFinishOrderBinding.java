/*
 * Gives typed access to a self-finish order layout under a LinearLayout root: a site icon and
 * name, plus a delivery status row and its text. inflate creates the tree and passes it to bind.
 * bind finds the four children by ID in order and throws, naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class SelfFinishOrderBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSiteIcon;

  @NonNull
  public final LinearLayout llDeliveryStatus;

  @NonNull
  public final AppCompatTextView tvDeliveryStatus;

  @NonNull
  public final AppCompatTextView tvSiteName;

  public SelfFinishOrderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSiteIcon, @NonNull LinearLayout llDeliveryStatus,
      @NonNull AppCompatTextView tvDeliveryStatus, @NonNull AppCompatTextView tvSiteName) {
    this.rootView = rootView;
    this.ivSiteIcon = ivSiteIcon;
    this.llDeliveryStatus = llDeliveryStatus;
    this.tvDeliveryStatus = tvDeliveryStatus;
    this.tvSiteName = tvSiteName;
  }

  @NonNull
  public static SelfFinishOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params; if attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.layout_self_finish_order_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfFinishOrderBinding bind(@NonNull View rootView) {
    // id follows each lookup; if tv_delivery_status is missing after the icon and row are found,
    // the exception message names tv_delivery_status.
    int id;
    missingId: {
      id = R.id.iv_site_icon;
      AppCompatImageView ivSiteIcon = rootView.findViewById(id);
      if (ivSiteIcon == null) {
        break missingId;
      }

      id = R.id.ll_delivery_status;
      LinearLayout llDeliveryStatus = rootView.findViewById(id);
      if (llDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.tv_delivery_status;
      // A view found under this ID that is not an AppCompatTextView makes the assignment throw
      // ClassCastException rather than break.
      AppCompatTextView tvDeliveryStatus = rootView.findViewById(id);
      if (tvDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      AppCompatTextView tvSiteName = rootView.findViewById(id);
      if (tvSiteName == null) {
        break missingId;
      }

      return new SelfFinishOrderBinding((LinearLayout) rootView, ivSiteIcon, llDeliveryStatus,
          tvDeliveryStatus, tvSiteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
