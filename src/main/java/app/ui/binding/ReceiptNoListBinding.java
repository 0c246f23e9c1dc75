/*
 * Binds a list section whose LinearLayout root holds an end-mark image, a RecyclerView and name
 * and size texts. Only bind is offered, so callers pass a view that is already inflated. bind
 * looks up the four views in order and throws naming the first missing ID, so a binding exists
 * only with all four present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class ReceiptNoListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView endMark;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  public ReceiptNoListBinding(@NonNull LinearLayout rootView, @NonNull ImageView endMark,
      @NonNull RecyclerView recyclerView, @NonNull TextView nameText,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.endMark = endMark;
    this.recyclerView = recyclerView;
    this.nameText = nameText;
    this.sizeText = sizeText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptNoListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss; without rv_receipt_no_list the end mark is found and
    // discarded and the message ends in id/rv_receipt_no_list.
    missingId: {
      id = R.id.img_receipt_no_list_end_mark;
      ImageView endMark = rootView.findViewById(id);
      if (endMark == null) {
        break missingId;
      }

      id = R.id.rv_receipt_no_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      // The cast requires the root given to bind to be a LinearLayout, otherwise
      // ClassCastException is thrown after all lookups succeed.
      return new ReceiptNoListBinding((LinearLayout) rootView, endMark, recyclerView, nameText,
          sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
