/*
 * Binds a pick-detail section whose LinearLayout root holds a TagFlowLayout and name and size
 * texts. It reuses the name and size IDs that ReceiptNoListBinding looks up, swapping the list for
 * a tag flow layout. Only bind exists, so the view must be inflated beforehand; bind throws naming
 * the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;

public final class ReceiptNoListPickDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  public ReceiptNoListPickDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TagFlowLayout tagFlowLayout, @NonNull TextView nameText,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.tagFlowLayout = tagFlowLayout;
    this.nameText = nameText;
    this.sizeText = sizeText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptNoListPickDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so a break leaves it holding the ID that was not found.
    missingId: {
      id = R.id.tfl_receipt_no_list_pick_detail;
      TagFlowLayout tagFlowLayout = rootView.findViewById(id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.tv_receipt_no_list_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_receipt_no_list_size;
      TextView sizeText = rootView.findViewById(id);
      if (sizeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ReceiptNoListPickDetailBinding((LinearLayout) rootView, tagFlowLayout, nameText,
          sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
