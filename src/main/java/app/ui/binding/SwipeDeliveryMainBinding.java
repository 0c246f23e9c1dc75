/*
 * Collects typed references to the views under a LinearLayout root: a toolbar FrameLayout, several
 * image and text views, a RecyclerView, further LinearLayout containers, a divider and an included
 * part bound through CircleRefreshBinding. The only entry point is bind, which takes an already
 * inflated root, finds nineteen children by ID in a fixed order and throws on the first one
 * missing. The root is stored twice, as rootView and as contentRoot, so both fields point at the
 * same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class SwipeDeliveryMainBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnMain;

  @NonNull
  public final LinearLayout clGoodsPhoto;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivBarcodeImage;

  @NonNull
  public final AppCompatImageView ivMainIcon;

  /**
   * Nested binding for the layout_circle_refresh_btn include, built by CircleRefreshBinding.bind
   * on that subtree.
   */
  @NonNull
  public final CircleRefreshBinding circleRefreshBtn;

  /**
   * This is the same object as rootView. bind assigns it from a cast of the root rather than from
   * a lookup, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final RecyclerView rvGoodsPhoto;

  @NonNull
  public final AppCompatTextView tvMainTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvBarcodeNumber;

  @NonNull
  public final AppCompatTextView tvGoodsPhotoDesc;

  @NonNull
  public final AppCompatTextView tvGoodsPhotoTitle;

  @NonNull
  public final AppCompatTextView tvMainText;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  /**
   * Filled from the v_swipe_delivery_barcode view, so the field name and the layout ID differ.
   */
  @NonNull
  public final LinearLayout barcodeView;

  /**
   * Typed as a plain View, so bind accepts whatever view carries view_bottom_divider without
   * casting it to a narrower class.
   */
  @NonNull
  public final View bottomDivider;

  public SwipeDeliveryMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnMain,
      @NonNull LinearLayout clGoodsPhoto, @NonNull FrameLayout flToolbar,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView ivBarcodeImage,
      @NonNull AppCompatImageView ivMainIcon, @NonNull CircleRefreshBinding circleRefreshBtn,
      @NonNull LinearLayout contentRoot, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llContact, @NonNull RecyclerView rvGoodsPhoto,
      @NonNull AppCompatTextView tvMainTitle, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvBarcodeNumber, @NonNull AppCompatTextView tvGoodsPhotoDesc,
      @NonNull AppCompatTextView tvGoodsPhotoTitle, @NonNull AppCompatTextView tvMainText,
      @NonNull AppCompatTextView tvToolbarTitle, @NonNull LinearLayout barcodeView,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.btnMain = btnMain;
    this.clGoodsPhoto = clGoodsPhoto;
    this.flToolbar = flToolbar;
    this.imgBack = imgBack;
    this.ivBarcodeImage = ivBarcodeImage;
    this.ivMainIcon = ivMainIcon;
    this.circleRefreshBtn = circleRefreshBtn;
    this.contentRoot = contentRoot;
    this.llBottom = llBottom;
    this.llContact = llContact;
    this.rvGoodsPhoto = rvGoodsPhoto;
    this.tvMainTitle = tvMainTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvBarcodeNumber = tvBarcodeNumber;
    this.tvGoodsPhotoDesc = tvGoodsPhotoDesc;
    this.tvGoodsPhotoTitle = tvGoodsPhotoTitle;
    this.tvMainText = tvMainText;
    this.tvToolbarTitle = tvToolbarTitle;
    this.barcodeView = barcodeView;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public static SwipeDeliveryMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up anywhere under rootView and breaks out on null. The
    // break skips the constructor and leaves id at the failing ID for the message after the block.
    // If both img_back and tv_toolbar_title are absent, only img_back is named, because it comes
    // first.
    missingId: {
      id = R.id.btn_swipe_delivery_main;
      LinearLayout btnMain = rootView.findViewById(id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.cl_swipe_delivery_goods_photo;
      LinearLayout clGoodsPhoto = rootView.findViewById(id);
      if (clGoodsPhoto == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = rootView.findViewById(id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_swipe_delivery_barcode_image;
      AppCompatImageView ivBarcodeImage = rootView.findViewById(id);
      if (ivBarcodeImage == null) {
        break missingId;
      }

      id = R.id.iv_swipe_delivery_main_icon;
      AppCompatImageView ivMainIcon = rootView.findViewById(id);
      if (ivMainIcon == null) {
        break missingId;
      }

      id = R.id.layout_circle_refresh_btn;
      // The include is looked up as an untyped View because its contents are bound separately in
      // the next step.
      View circleRefreshBtn = rootView.findViewById(id);
      if (circleRefreshBtn == null) {
        break missingId;
      }
      // CircleRefreshBinding.bind runs in the middle of the sequence, so an exception from it ends
      // bind before ll_swipe_delivery_bottom and the later IDs are checked.
      CircleRefreshBinding binding_circleRefreshBtn = CircleRefreshBinding.bind(circleRefreshBtn);

      // contentRoot comes from the root itself, not from findViewById, so this step needs no ID
      // and has no null check. Like the cast in the return, it requires a LinearLayout root.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.ll_swipe_delivery_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_swipe_delivery_contact;
      LinearLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.rv_swipe_delivery_goods_photo;
      RecyclerView rvGoodsPhoto = rootView.findViewById(id);
      if (rvGoodsPhoto == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      AppCompatTextView tvMainTitle = rootView.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_swipe_delivery_barcode_number;
      AppCompatTextView tvBarcodeNumber = rootView.findViewById(id);
      if (tvBarcodeNumber == null) {
        break missingId;
      }

      id = R.id.tv_swipe_delivery_goods_photo_desc;
      AppCompatTextView tvGoodsPhotoDesc = rootView.findViewById(id);
      if (tvGoodsPhotoDesc == null) {
        break missingId;
      }

      id = R.id.tv_swipe_delivery_goods_photo_title;
      AppCompatTextView tvGoodsPhotoTitle = rootView.findViewById(id);
      if (tvGoodsPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tv_swipe_delivery_main_text;
      AppCompatTextView tvMainText = rootView.findViewById(id);
      if (tvMainText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The barcode container is held in a local named after its layout ID and passed in the
      // barcodeView position of the constructor.
      id = R.id.v_swipe_delivery_barcode;
      LinearLayout vSwipeDeliveryBarcode = rootView.findViewById(id);
      if (vSwipeDeliveryBarcode == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View viewBottomDivider = rootView.findViewById(id);
      if (viewBottomDivider == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly. The root appears twice: once as rootView
      // and again as contentRoot.
      return new SwipeDeliveryMainBinding((LinearLayout) rootView, btnMain, clGoodsPhoto, flToolbar,
          imgBack, ivBarcodeImage, ivMainIcon, binding_circleRefreshBtn, contentRoot, llBottom,
          llContact, rvGoodsPhoto, tvMainTitle, tvSubTitle, tvBarcodeNumber, tvGoodsPhotoDesc,
          tvGoodsPhotoTitle, tvMainText, tvToolbarTitle, vSwipeDeliveryBarcode, viewBottomDivider);
    }
    // Reached only through a break. getResourceName maps id back to its full resource name, so the
    // exception tells which of the nineteen IDs was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
