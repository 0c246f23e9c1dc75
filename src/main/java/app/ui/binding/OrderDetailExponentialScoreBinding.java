/*
 * Binds an order detail score layout whose root is a CardView, exposing a LinearLayout and an
 * AppCompatTextView found inside it. inflate builds the tree and bind resolves both children by
 * ID, throwing for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailExponentialScoreBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout linearShow;

  @NonNull
  public final AppCompatTextView tvDadaExponentialScore;

  public OrderDetailExponentialScoreBinding(@NonNull CardView rootView,
      @NonNull LinearLayout linearShow, @NonNull AppCompatTextView tvDadaExponentialScore) {
    this.rootView = rootView;
    this.linearShow = linearShow;
    this.tvDadaExponentialScore = tvDadaExponentialScore;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailExponentialScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true requires a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.layout_order_detail_exponential_score_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailExponentialScoreBinding bind(@NonNull View rootView) {
    int id;
    // The CardView cast happens only at construction, after both lookups succeed. A missing child
    // is therefore reported before a wrong root type would be.
    missingId: {
      id = R.id.linear_show;
      LinearLayout linearShow = rootView.findViewById(id);
      if (linearShow == null) {
        break missingId;
      }

      id = R.id.tv_dada_exponential_score;
      AppCompatTextView tvDadaExponentialScore = rootView.findViewById(id);
      if (tvDadaExponentialScore == null) {
        break missingId;
      }

      return new OrderDetailExponentialScoreBinding((CardView) rootView, linearShow,
          tvDadaExponentialScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
