/*
 * Wraps a delivery-preference remark layout and exposes its close text, content text, icon and
 * title views as final fields. inflate builds the view tree from the layout resource and hands it
 * to bind. bind looks up each child by ID in a fixed order. At the first ID it cannot find it
 * throws; otherwise it builds the holder, so callers use the fields instead of repeating
 * findViewById.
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

import com.velvafen.mobile.delivery.R;

public final class DeliveryPreferenceTopRemarkBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, cast to LinearLayout in bind, so both fields refer to the layout's
   * outermost view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvDeliveryPreferenceClose;

  @NonNull
  public final TextView tvDeliveryPreferenceContent;

  @NonNull
  public final ImageView tvDeliveryPreferenceIcon;

  @NonNull
  public final TextView tvDeliveryPreferenceTitle;

  public DeliveryPreferenceTopRemarkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvDeliveryPreferenceClose,
      @NonNull TextView tvDeliveryPreferenceContent, @NonNull ImageView tvDeliveryPreferenceIcon,
      @NonNull TextView tvDeliveryPreferenceTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvDeliveryPreferenceClose = tvDeliveryPreferenceClose;
    this.tvDeliveryPreferenceContent = tvDeliveryPreferenceContent;
    this.tvDeliveryPreferenceIcon = tvDeliveryPreferenceIcon;
    this.tvDeliveryPreferenceTitle = tvDeliveryPreferenceTitle;
  }

  @NonNull
  public static DeliveryPreferenceTopRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; adding, if asked for, happens next.
    View root = inflater.inflate(R.layout.view_delivery_preference_top_remark, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryPreferenceTopRemarkBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup being tried, so after a break it names the missing view; if the
    // content TextView is absent, id still equals R.id.tv_delivery_preference_content when the
    // block exits.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-ID message.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_delivery_preference_close;
      TextView tvDeliveryPreferenceClose = rootView.findViewById(id);
      if (tvDeliveryPreferenceClose == null) {
        break missingId;
      }

      id = R.id.tv_delivery_preference_content;
      TextView tvDeliveryPreferenceContent = rootView.findViewById(id);
      if (tvDeliveryPreferenceContent == null) {
        break missingId;
      }

      id = R.id.tv_delivery_preference_icon;
      ImageView tvDeliveryPreferenceIcon = rootView.findViewById(id);
      if (tvDeliveryPreferenceIcon == null) {
        break missingId;
      }

      id = R.id.tv_delivery_preference_title;
      TextView tvDeliveryPreferenceTitle = rootView.findViewById(id);
      if (tvDeliveryPreferenceTitle == null) {
        break missingId;
      }

      return new DeliveryPreferenceTopRemarkBinding((LinearLayout) rootView, rootLayout,
          tvDeliveryPreferenceClose, tvDeliveryPreferenceContent, tvDeliveryPreferenceIcon,
          tvDeliveryPreferenceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
