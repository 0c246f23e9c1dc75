/*
 * Binds a FrameLayout root that holds a single OrdinaryPickupCardView. bind finds the card by id
 * and throws naming that id if it is absent.
 */
package app.timely.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.home.alignment.view.OrdinaryPickupCardView;

public final class OrdinaryPickupBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OrdinaryPickupCardView ordinaryPickUpView;

  public OrdinaryPickupBinding(@NonNull FrameLayout rootView,
      @NonNull OrdinaryPickupCardView ordinaryPickUpView) {
    this.rootView = rootView;
    this.ordinaryPickUpView = ordinaryPickUpView;
  }

  @NonNull
  public static OrdinaryPickupBinding bind(@NonNull View rootView) {
    // The id name is ordinary_pick_up_view, and the field name follows it as ordinaryPickUpView.
    int id = R.id.ordinary_pick_up_view;
    OrdinaryPickupCardView ordinaryPickUpView = rootView.findViewById(id);
    if (ordinaryPickUpView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new OrdinaryPickupBinding((FrameLayout) rootView, ordinaryPickUpView);
  }
}
