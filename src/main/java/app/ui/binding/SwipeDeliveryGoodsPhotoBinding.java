/*
 * Wraps an existing view tree with a ConstraintLayout root and exposes its single
 * ShapeableImageView; it offers only bind, so the caller supplies an already inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SwipeDeliveryGoodsPhotoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Resolved from id iv_swipe_delivery_goods_photo. The field name does not match the id, so
   * search the layout by the id.
   */
  @NonNull
  public final ShapeableImageView goodsPhoto;

  public SwipeDeliveryGoodsPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView goodsPhoto) {
    this.rootView = rootView;
    this.goodsPhoto = goodsPhoto;
  }

  @NonNull
  public static SwipeDeliveryGoodsPhotoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_swipe_delivery_goods_photo;
      ShapeableImageView goodsPhoto = rootView.findViewById(id);
      if (goodsPhoto == null) {
        break missingId;
      }

      // Casts the root only after the photo is found; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new SwipeDeliveryGoodsPhotoBinding((ConstraintLayout) rootView, goodsPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
