/*
 * Wraps one inflated dialog layout and exposes twenty of its child views, plus the root, as final
 * fields, so callers can skip repeated lookups. Instances come from bind. Callers can pass bind an
 * existing view tree, or the inflate overloads call it right after inflating the layout resource.
 * bind searches the tree for each required ID in a fixed order and throws as soon as one is
 * absent, so an object returned by bind never holds a null field. The object keeps no other state;
 * it only references views owned by the hierarchy it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

/**
 * Holds the views of layout dialog_choose_delivery_finish_way.
 */
public final class DialogChooseDeliveryFinishWayBinding {

  /**
   * The view handed to bind, cast to LinearLayout; it is both the search root for every lookup and
   * the value getRoot returns.
   */
  public final LinearLayout rootView;

  public final CommonButtonLinearLayout btnDelivery;

  public final CheckBox ckbCollectionPoint;

  public final CheckBox ckbFaceToFace;

  /**
   * Typed as plain View, so bind accepts any view class under this ID without a cast.
   */
  public final View dividerBottom;

  public final ImageView imgCloseDialog;

  public final LinearLayout llCollectionPoint;

  public final LinearLayout llCollectionPointTop;

  public final LinearLayout llFaceToFace;

  public final LinearLayout llFinishDesignationApplyReturn;

  public final LinearLayout llTitleAndCancel;

  public final NestedScrollView nsvTag;

  public final TagFlowLayout tflCollectionPointSelectPoint;

  public final TextView tvCollectionPointSubTitle;

  public final TextView tvCollectionPointTitle;

  public final TextView tvCollectionPointWarm;

  public final TextView tvDesc;

  public final TextView tvDialogTitle;

  public final TextView tvFaceToFaceSubTitle;

  public final TextView tvFaceToFaceTitle;

  public final TextView tvFinishDesignationApplyReturn;

  /**
   * Stores each reference as given, with no checks. Only bind guarantees the values are non-null,
   * so direct callers must supply valid views themselves.
   */
  public DialogChooseDeliveryFinishWayBinding(final LinearLayout rootView,
      final CommonButtonLinearLayout btnDelivery, final CheckBox ckbCollectionPoint,
      final CheckBox ckbFaceToFace, final View dividerBottom, final ImageView imgCloseDialog,
      final LinearLayout llCollectionPoint, final LinearLayout llCollectionPointTop,
      final LinearLayout llFaceToFace, final LinearLayout llFinishDesignationApplyReturn,
      final LinearLayout llTitleAndCancel, final NestedScrollView nsvTag,
      final TagFlowLayout tflCollectionPointSelectPoint, final TextView tvCollectionPointSubTitle,
      final TextView tvCollectionPointTitle, final TextView tvCollectionPointWarm,
      final TextView tvDesc, final TextView tvDialogTitle, final TextView tvFaceToFaceSubTitle,
      final TextView tvFaceToFaceTitle, final TextView tvFinishDesignationApplyReturn) {
    this.rootView = rootView;
    this.btnDelivery = btnDelivery;
    this.ckbCollectionPoint = ckbCollectionPoint;
    this.ckbFaceToFace = ckbFaceToFace;
    this.dividerBottom = dividerBottom;
    this.imgCloseDialog = imgCloseDialog;
    this.llCollectionPoint = llCollectionPoint;
    this.llCollectionPointTop = llCollectionPointTop;
    this.llFaceToFace = llFaceToFace;
    this.llFinishDesignationApplyReturn = llFinishDesignationApplyReturn;
    this.llTitleAndCancel = llTitleAndCancel;
    this.nsvTag = nsvTag;
    this.tflCollectionPointSelectPoint = tflCollectionPointSelectPoint;
    this.tvCollectionPointSubTitle = tvCollectionPointSubTitle;
    this.tvCollectionPointTitle = tvCollectionPointTitle;
    this.tvCollectionPointWarm = tvCollectionPointWarm;
    this.tvDesc = tvDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvFaceToFaceSubTitle = tvFaceToFaceSubTitle;
    this.tvFaceToFaceTitle = tvFaceToFaceTitle;
    this.tvFinishDesignationApplyReturn = tvFinishDesignationApplyReturn;
  }

  /**
   * Returns the root stored at construction, which for bind-built instances is the exact view
   * passed to bind.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root is attached nowhere and, under
   * LayoutInflater rules, gets no layout params from a parent; the caller must place getRoot()
   * itself.
   */
  public static DialogChooseDeliveryFinishWayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogChooseDeliveryFinishWayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root afterwards, so bind receives the
    // layout's own root rather than the parent; the parent is still passed so the inflater can
    // build layout params that match it.
    View root = inflater.inflate(R.layout.dialog_choose_delivery_finish_way, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChooseDeliveryFinishWayBinding bind(View rootView) {
    // Holds the ID of the lookup most recently attempted, so after a break it names the view that
    // was missing.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return below and falling
    // through to the throw. Checks run in the order written and stop at the first miss. For
    // example, if both tv_desc and tv_dialog_title are absent, only tv_desc is reported.
    missingId: {
      id = R.id.btn_delivery;
      // A view found under this ID but of another class fails the cast with ClassCastException
      // instead of the missing-view error.
      CommonButtonLinearLayout btnDelivery = (CommonButtonLinearLayout) rootView.findViewById(id);
      if (btnDelivery == null) {
        break missingId;
      }

      id = R.id.ckb_collection_point;
      CheckBox ckbCollectionPoint = (CheckBox) rootView.findViewById(id);
      if (ckbCollectionPoint == null) {
        break missingId;
      }

      id = R.id.ckb_face_to_face;
      CheckBox ckbFaceToFace = (CheckBox) rootView.findViewById(id);
      if (ckbFaceToFace == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.img_close_dialog;
      ImageView imgCloseDialog = (ImageView) rootView.findViewById(id);
      if (imgCloseDialog == null) {
        break missingId;
      }

      id = R.id.ll_collection_point;
      LinearLayout llCollectionPoint = (LinearLayout) rootView.findViewById(id);
      if (llCollectionPoint == null) {
        break missingId;
      }

      id = R.id.ll_collection_point_top;
      LinearLayout llCollectionPointTop = (LinearLayout) rootView.findViewById(id);
      if (llCollectionPointTop == null) {
        break missingId;
      }

      id = R.id.ll_face_to_face;
      LinearLayout llFaceToFace = (LinearLayout) rootView.findViewById(id);
      if (llFaceToFace == null) {
        break missingId;
      }

      id = R.id.ll_finish_designation_apply_return;
      LinearLayout llFinishDesignationApplyReturn = (LinearLayout) rootView.findViewById(id);
      if (llFinishDesignationApplyReturn == null) {
        break missingId;
      }

      id = R.id.ll_title_and_cancel;
      LinearLayout llTitleAndCancel = (LinearLayout) rootView.findViewById(id);
      if (llTitleAndCancel == null) {
        break missingId;
      }

      id = R.id.nsv_tag;
      NestedScrollView nsvTag = (NestedScrollView) rootView.findViewById(id);
      if (nsvTag == null) {
        break missingId;
      }

      id = R.id.tfl_collection_point_select_point;
      TagFlowLayout tflCollectionPointSelectPoint = (TagFlowLayout) rootView.findViewById(id);
      if (tflCollectionPointSelectPoint == null) {
        break missingId;
      }

      id = R.id.tv_collection_point_sub_title;
      TextView tvCollectionPointSubTitle = (TextView) rootView.findViewById(id);
      if (tvCollectionPointSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_collection_point_title;
      TextView tvCollectionPointTitle = (TextView) rootView.findViewById(id);
      if (tvCollectionPointTitle == null) {
        break missingId;
      }

      id = R.id.tv_collection_point_warm;
      TextView tvCollectionPointWarm = (TextView) rootView.findViewById(id);
      if (tvCollectionPointWarm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_face_to_face_sub_title;
      TextView tvFaceToFaceSubTitle = (TextView) rootView.findViewById(id);
      if (tvFaceToFaceSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_face_to_face_title;
      TextView tvFaceToFaceTitle = (TextView) rootView.findViewById(id);
      if (tvFaceToFaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_finish_designation_apply_return;
      TextView tvFinishDesignationApplyReturn = (TextView) rootView.findViewById(id);
      if (tvFinishDesignationApplyReturn == null) {
        break missingId;
      }

      // The root cast happens only after all twenty children are found, so a layout whose root is
      // not a LinearLayout still throws ClassCastException here.
      return new DialogChooseDeliveryFinishWayBinding((LinearLayout) rootView, btnDelivery,
          ckbCollectionPoint, ckbFaceToFace, dividerBottom, imgCloseDialog, llCollectionPoint,
          llCollectionPointTop, llFaceToFace, llFinishDesignationApplyReturn, llTitleAndCancel,
          nsvTag, tflCollectionPointSelectPoint, tvCollectionPointSubTitle, tvCollectionPointTitle,
          tvCollectionPointWarm, tvDesc, tvDialogTitle, tvFaceToFaceSubTitle, tvFaceToFaceTitle,
          tvFinishDesignationApplyReturn);
    }
    // getResourceName yields the full package:type/name form of the ID, so the message reads like
    // "Missing required view with ID: <package>:id/ckb_face_to_face".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
