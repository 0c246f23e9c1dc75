/*
 * Holds the three AppCompatTextView children of the layout_order_detail_right_btn_view layout
 * under its LinearLayout root: a key, a value and a right-side button text. inflate builds the
 * tree detached, attaches it to parent on request, and passes the root to bind. bind resolves the
 * three ids or throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailRightBtnBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final AppCompatTextView tvRightBtn;

  @NonNull
  public final AppCompatTextView tvValue;

  public OrderDetailRightBtnBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvKey,
      @NonNull AppCompatTextView tvRightBtn, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvRightBtn = tvRightBtn;
    this.tvValue = tvValue;
  }

  @NonNull
  public static OrderDetailRightBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind casts to LinearLayout;
    // passing parent still gives that root LayoutParams matching the parent.
    View root = inflater.inflate(R.layout.layout_order_detail_right_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailRightBtnBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_key;
      AppCompatTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_right_btn;
      AppCompatTextView tvRightBtn = rootView.findViewById(id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when tv_key, tv_right_btn and tv_value were all found. The root must be a
      // LinearLayout, or this cast throws ClassCastException.
      return new OrderDetailRightBtnBinding((LinearLayout) rootView, tvKey, tvRightBtn, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
