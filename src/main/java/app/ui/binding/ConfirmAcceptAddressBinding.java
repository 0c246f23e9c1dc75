/*
 * Holds typed references to the confirm-accept address layout: a barrier, a direction layout,
 * pickup and delivery address, distance and name texts, and a divider, all found under one
 * constraint-layout root. inflate builds the layout and hands the root to bind. bind checks eight
 * ids in a fixed order and either returns a fully populated binding or throws at the first id it
 * cannot find. The fields are final and set once in the constructor, so a binding reflects the
 * tree only as it was when bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class ConfirmAcceptAddressBinding {
  public final Barrier barrier;

  public final LinearLayout deliverNodeDirectionLayout;

  public final AppCompatTextView deliverAddressText;

  public final AppCompatTextView deliverDistanceText;

  public final AppCompatTextView pickupAddressText;

  public final AppCompatTextView pickupDistanceText;

  public final AppCompatTextView pickupNameText;

  public final View viewLineAddress;

  public final ConstraintLayout root;

  public ConfirmAcceptAddressBinding(ConstraintLayout root, Barrier barrier,
      LinearLayout deliverNodeDirectionLayout, AppCompatTextView deliverAddressText,
      AppCompatTextView deliverDistanceText, AppCompatTextView pickupAddressText,
      AppCompatTextView pickupDistanceText, AppCompatTextView pickupNameText,
      View viewLineAddress) {
    this.root = root;
    this.barrier = barrier;
    this.deliverNodeDirectionLayout = deliverNodeDirectionLayout;
    this.deliverAddressText = deliverAddressText;
    this.deliverDistanceText = deliverDistanceText;
    this.pickupAddressText = pickupAddressText;
    this.pickupDistanceText = pickupDistanceText;
    this.pickupNameText = pickupNameText;
    this.viewLineAddress = viewLineAddress;
  }

  public static ConfirmAcceptAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view by hand gives one path for both cases. bind always
    // receives the inflated root; letting the inflater attach would return the parent instead.
    View root = inflater.inflate(R.layout.layout_confirm_accept_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmAcceptAddressBinding bind(View rootView) {
    int id;
    // The labeled block is the single exit for every failed lookup: break skips the return and
    // falls through to the error code with id still set to the failing id. For example, if
    // tv_pickup_address is absent, the first four lookups pass, the fifth breaks, and the message
    // names that id.
    missingId: {
      id = R.id.barrier_send;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.llDeliverNodeDirection2;
      LinearLayout deliverNodeDirectionLayout = rootView.findViewById(id);
      if (deliverNodeDirectionLayout == null) {
        break missingId;
      }

      id = R.id.tv_deliver_address;
      AppCompatTextView deliverAddressText = rootView.findViewById(id);
      if (deliverAddressText == null) {
        break missingId;
      }

      id = R.id.tvDeliverDistance2;
      AppCompatTextView deliverDistanceText = rootView.findViewById(id);
      if (deliverDistanceText == null) {
        break missingId;
      }

      id = R.id.tv_pickup_address;
      AppCompatTextView pickupAddressText = rootView.findViewById(id);
      if (pickupAddressText == null) {
        break missingId;
      }

      id = R.id.tvPickupDistance2;
      AppCompatTextView pickupDistanceText = rootView.findViewById(id);
      if (pickupDistanceText == null) {
        break missingId;
      }

      id = R.id.tv_pickup_name;
      AppCompatTextView pickupNameText = rootView.findViewById(id);
      if (pickupNameText == null) {
        break missingId;
      }

      id = R.id.view_line_address;
      View viewLineAddress = rootView.findViewById(id);
      if (viewLineAddress == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups pass, so a root that is not a ConstraintLayout
      // fails here with ClassCastException, not with the missing-view error.
      return new ConfirmAcceptAddressBinding((ConstraintLayout) rootView, barrier,
          deliverNodeDirectionLayout, deliverAddressText, deliverDistanceText, pickupAddressText,
          pickupDistanceText, pickupNameText, viewLineAddress);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message identifies the view by name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
