/*
 * Binds the layout_order_detail_item_show_key_value layout: a LinearLayout root holding four
 * AppCompatTextViews with the IDs tv_desc, tv_key, tv_left_btn and tv_value. inflate builds the
 * layout and passes its root to bind. bind gathers the four children by ID and throws before any
 * holder is created if one of them is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailKeyValueBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final AppCompatTextView tvLeftBtn;

  @NonNull
  public final AppCompatTextView tvValue;

  public OrderDetailKeyValueBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvKey,
      @NonNull AppCompatTextView tvLeftBtn, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvKey = tvKey;
    this.tvLeftBtn = tvLeftBtn;
    this.tvValue = tvValue;
  }

  @NonNull
  public static OrderDetailKeyValueBinding bind(@NonNull View rootView) {
    int id;
    // If the layout lacks any of the four IDs, control leaves the block with id still set to that
    // ID. For instance, a missing tv_left_btn is reported even when tv_value is also missing,
    // since tv_left_btn is checked first.
    missingId: {
      id = R.id.tv_desc;
      AppCompatTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_key;
      AppCompatTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_left_btn;
      AppCompatTextView tvLeftBtn = rootView.findViewById(id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      return new OrderDetailKeyValueBinding((LinearLayout) rootView, tvDesc, tvKey, tvLeftBtn,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OrderDetailKeyValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent. The optional
    // attach below keeps that root for bind.
    View root = inflater.inflate(R.layout.layout_order_detail_item_show_key_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
