package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

/**
 * Binding for one row of the multi-number call list (item_call_number): the number text.
 */
public final class ItemCallNumberBinding {
  public final View root;

  public final TextView tvPhoneNo;

  private ItemCallNumberBinding(View root, TextView tvPhoneNo) {
    this.root = root;
    this.tvPhoneNo = tvPhoneNo;
  }

  public View getRoot() {
    return root;
  }

  public static ItemCallNumberBinding bind(View rootView) {
    TextView tvPhoneNo = rootView.findViewById(R.id.tv_phone_no);
    if (tvPhoneNo == null) {
      throw new NullPointerException("Missing required view with ID: tv_phone_no");
    }
    return new ItemCallNumberBinding(rootView, tvPhoneNo);
  }
}
