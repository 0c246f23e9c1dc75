/*
 * Binds an order detail block made of a card, an income row and an activity description text into
 * one immutable holder. inflate builds the layout from its resource and passes the result to bind.
 * bind finds each child under the root in turn. It either returns the holder or throws with the
 * name of the first missing ID.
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

public final class OrderDetailGiftBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardDesc;

  @NonNull
  public final LinearLayout linearOrderIncome;

  @NonNull
  public final AppCompatTextView tvActivityDesc;

  public OrderDetailGiftBinding(@NonNull LinearLayout rootView, @NonNull CardView cardDesc,
      @NonNull LinearLayout linearOrderIncome, @NonNull AppCompatTextView tvActivityDesc) {
    this.rootView = rootView;
    this.cardDesc = cardDesc;
    this.linearOrderIncome = linearOrderIncome;
    this.tvActivityDesc = tvActivityDesc;
  }

  @NonNull
  public static OrderDetailGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params for
    // that container. When asked, addView attaches it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_detail_activity_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailGiftBinding bind(@NonNull View rootView) {
    // Updated before each findViewById so the throw below names exactly which lookup came back
    // null. For example, it names linear_order_income when the card was found but the income row
    // was not.
    int id;
    missingId: {
      id = R.id.card_desc;
      CardView cardDesc = rootView.findViewById(id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.linear_order_income;
      LinearLayout linearOrderIncome = rootView.findViewById(id);
      if (linearOrderIncome == null) {
        break missingId;
      }

      id = R.id.tv_activity_desc;
      AppCompatTextView tvActivityDesc = rootView.findViewById(id);
      if (tvActivityDesc == null) {
        break missingId;
      }

      return new OrderDetailGiftBinding((LinearLayout) rootView, cardDesc, linearOrderIncome,
          tvActivityDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
