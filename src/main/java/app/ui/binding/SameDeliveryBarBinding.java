/*
 * Binds view_same_delivery_bar straight into a caller's parent. inflate attaches the layout to
 * parent and then runs bind on parent itself, so rootView is that parent and the two TextViews are
 * found among its descendants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;

public final class SameDeliveryBarBinding {
  /**
   * Typed as plain View because it holds whatever view was passed to bind, which for inflate is
   * the parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvSameDeliveryAddress;

  @NonNull
  public final TextView tvSameDeliveryTag;

  public SameDeliveryBarBinding(@NonNull View rootView, @NonNull TextView tvSameDeliveryAddress,
      @NonNull TextView tvSameDeliveryTag) {
    this.rootView = rootView;
    this.tvSameDeliveryAddress = tvSameDeliveryAddress;
    this.tvSameDeliveryTag = tvSameDeliveryTag;
  }

  @NonNull
  public static SameDeliveryBarBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.tv_same_delivery_address;
      TextView tvSameDeliveryAddress = rootView.findViewById(id);
      if (tvSameDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.tv_same_delivery_tag;
      TextView tvSameDeliveryTag = rootView.findViewById(id);
      if (tvSameDeliveryTag == null) {
        break missingId;
      }

      // No cast is made, so a root of any View type is accepted.
      return new SameDeliveryBarBinding(rootView, tvSameDeliveryAddress, tvSameDeliveryTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SameDeliveryBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message parent before any inflation when parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout to parent and returns parent, so binding parent
    // covers the new views.
    inflater.inflate(R.layout.view_same_delivery_bar, parent);
    return SameDeliveryBarBinding.bind(parent);
  }
}
