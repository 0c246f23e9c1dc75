/*
 * Binds a FrameLayout root that holds a single OrdinaryDispatchingCardView. bind finds the card by
 * id, throws naming its resource if the card is absent, and otherwise wraps both in the binding.
 */
package app.timely.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.home.alignment.view.OrdinaryDispatchingCardView;

public final class OrdinaryDispatchingBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OrdinaryDispatchingCardView ordinaryDispatchingView;

  public OrdinaryDispatchingBinding(@NonNull FrameLayout rootView,
      @NonNull OrdinaryDispatchingCardView ordinaryDispatchingView) {
    this.rootView = rootView;
    this.ordinaryDispatchingView = ordinaryDispatchingView;
  }

  @NonNull
  public static OrdinaryDispatchingBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block. id is kept so the error message can name it.
    int id = R.id.ordinary_dispatching_view;
    OrdinaryDispatchingCardView ordinaryDispatchingView = rootView.findViewById(id);
    if (ordinaryDispatchingView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new OrdinaryDispatchingBinding((FrameLayout) rootView, ordinaryDispatchingView);
  }
}
