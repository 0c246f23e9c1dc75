/*
 * Binds an already inflated goods row, whose root must be a linear layout, to its goods name and
 * goods number texts. No inflate method exists, so the layout is created elsewhere and only bind
 * is offered.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class GoodsInfoBinding {
  public final AppCompatTextView goodsNameText;

  public final AppCompatTextView goodsNumText;

  public final LinearLayout root;

  public GoodsInfoBinding(LinearLayout root, AppCompatTextView goodsNameText,
      AppCompatTextView goodsNumText) {
    this.root = root;
    this.goodsNameText = goodsNameText;
    this.goodsNumText = goodsNumText;
  }

  public static GoodsInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_goods_name;
      AppCompatTextView goodsNameText = rootView.findViewById(id);
      if (goodsNameText == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      AppCompatTextView goodsNumText = rootView.findViewById(id);
      if (goodsNumText == null) {
        break missingId;
      }

      // The cast follows both lookups, so a missing view is reported by id before a wrong root
      // type can raise ClassCastException.
      return new GoodsInfoBinding((LinearLayout) rootView, goodsNameText, goodsNumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
