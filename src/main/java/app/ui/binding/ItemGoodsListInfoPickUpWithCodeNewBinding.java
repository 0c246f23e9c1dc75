package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

/**
 * Binding for the new-style goods row of the pickup code goods list
 * (layout item_goods_list_info_pick_up_with_code_new): thumbnail, name and count.
 */
public final class ItemGoodsListInfoPickUpWithCodeNewBinding {
  public final LinearLayout root;

  public final AppCompatImageView ivGoodsThumb;

  public final AppCompatTextView tvGoodsName;

  public final AppCompatTextView tvGoodsNum;

  public ItemGoodsListInfoPickUpWithCodeNewBinding(LinearLayout root, AppCompatImageView ivGoodsThumb,
      AppCompatTextView tvGoodsName, AppCompatTextView tvGoodsNum) {
    this.root = root;
    this.ivGoodsThumb = ivGoodsThumb;
    this.tvGoodsName = tvGoodsName;
    this.tvGoodsNum = tvGoodsNum;
  }

  public static ItemGoodsListInfoPickUpWithCodeNewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_goods_thumb;
      AppCompatImageView ivGoodsThumb = rootView.findViewById(id);
      if (ivGoodsThumb == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      AppCompatTextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_goods_num;
      AppCompatTextView tvGoodsNum = rootView.findViewById(id);
      if (tvGoodsNum == null) {
        break missingId;
      }

      return new ItemGoodsListInfoPickUpWithCodeNewBinding((LinearLayout) rootView, ivGoodsThumb,
          tvGoodsName, tvGoodsNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
