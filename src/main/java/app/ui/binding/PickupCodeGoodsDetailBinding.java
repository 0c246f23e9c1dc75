/*
 * Binds a pickup-code goods detail layout with a LinearLayout root holding a confirm text, close
 * image, goods RecyclerView, title and total text. Two inflate overloads feed bind: one can attach
 * to an optional parent, the other inflates with no parent at all. bind looks up the five children
 * by ID in order and throws, naming the first missing one. getRoot returns the root LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class PickupCodeGoodsDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnPickupCodeGoodsConfirm;

  @NonNull
  public final AppCompatImageView imgPickupCodeGoodsClose;

  /**
   * Only the reference is held; the binding sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView rvPickupCodeGoodsList;

  @NonNull
  public final AppCompatTextView tvPickupCodeGoodsTitle;

  @NonNull
  public final AppCompatTextView tvPickupCodeGoodsTotal;

  public PickupCodeGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnPickupCodeGoodsConfirm,
      @NonNull AppCompatImageView imgPickupCodeGoodsClose,
      @NonNull RecyclerView rvPickupCodeGoodsList,
      @NonNull AppCompatTextView tvPickupCodeGoodsTitle,
      @NonNull AppCompatTextView tvPickupCodeGoodsTotal) {
    this.rootView = rootView;
    this.btnPickupCodeGoodsConfirm = btnPickupCodeGoodsConfirm;
    this.imgPickupCodeGoodsClose = imgPickupCodeGoodsClose;
    this.rvPickupCodeGoodsList = rvPickupCodeGoodsList;
    this.tvPickupCodeGoodsTitle = tvPickupCodeGoodsTitle;
    this.tvPickupCodeGoodsTotal = tvPickupCodeGoodsTotal;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupCodeGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout attributes into
    // LayoutParams, so the returned root has none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupCodeGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params; attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_pickup_code_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupCodeGoodsDetailBinding bind(@NonNull View rootView) {
    // id tracks the current lookup; if the RecyclerView is absent, id stays
    // R.id.rv_pickup_code_goods_list and the message names it.
    int id;
    missingId: {
      id = R.id.btn_pickup_code_goods_confirm;
      AppCompatTextView btnPickupCodeGoodsConfirm = rootView.findViewById(id);
      if (btnPickupCodeGoodsConfirm == null) {
        break missingId;
      }

      id = R.id.img_pickup_code_goods_close;
      AppCompatImageView imgPickupCodeGoodsClose = rootView.findViewById(id);
      if (imgPickupCodeGoodsClose == null) {
        break missingId;
      }

      id = R.id.rv_pickup_code_goods_list;
      RecyclerView rvPickupCodeGoodsList = rootView.findViewById(id);
      if (rvPickupCodeGoodsList == null) {
        break missingId;
      }

      id = R.id.tv_pickup_code_goods_title;
      AppCompatTextView tvPickupCodeGoodsTitle = rootView.findViewById(id);
      if (tvPickupCodeGoodsTitle == null) {
        break missingId;
      }

      id = R.id.tv_pickup_code_goods_total;
      AppCompatTextView tvPickupCodeGoodsTotal = rootView.findViewById(id);
      if (tvPickupCodeGoodsTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed.
      return new PickupCodeGoodsDetailBinding((LinearLayout) rootView, btnPickupCodeGoodsConfirm,
          imgPickupCodeGoodsClose, rvPickupCodeGoodsList, tvPickupCodeGoodsTitle,
          tvPickupCodeGoodsTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
