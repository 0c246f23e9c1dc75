/*
 * Binds layout_order_detail_modify_address_view: a LinearLayout root holding title, content and
 * tip TextViews. inflate inflates the layout detached and attaches it if asked. bind resolves the
 * tv_modify_address ids and returns a holder with final references to the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class ModifyAddressBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  public ModifyAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  /**
   * Checks content, then tip, then title. If only the title view is absent, the first two lookups
   * still run before the exception names tv_modify_address_title.
   */
  @NonNull
  public static ModifyAddressBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.tv_modify_address_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_modify_address_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_modify_address_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after every child has been found.
      return new ModifyAddressBinding((LinearLayout) rootView, contentText, tipText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ModifyAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when requested, the root is attached by the addView
    // call below.
    View root = inflater.inflate(R.layout.layout_order_detail_modify_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
