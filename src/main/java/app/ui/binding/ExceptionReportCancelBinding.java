/*
 * Binds the views of the dialog_exception_report_cancel layout, whose root is a ConstraintLayout,
 * to public final fields. These are two CommonButtonLinearLayout buttons, an image, six
 * LinearLayout rows, seven TextViews and one nested AddressInfoBinding for an included layout.
 * inflate creates the tree without attaching it, adds it to parent on request, then calls bind.
 * bind looks up each id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first absent id. The class only stores the references; it sets
 * no listeners or text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ExceptionReportCancelBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonButtonLinearLayout cbllCancelOrder;

  @NonNull
  public final CommonButtonLinearLayout cbllClose;

  /**
   * Nested binding built by AddressInfoBinding.bind from the view with id includeOrderInfo, so the
   * included layout's children are not fields of this class.
   */
  @NonNull
  public final AddressInfoBinding includeOrderInfo;

  @NonNull
  public final ImageView ivDialogExceptionReportImage;

  @NonNull
  public final LinearLayout llKingKnight;

  @NonNull
  public final LinearLayout llLockOrder;

  @NonNull
  public final LinearLayout llPunishment;

  @NonNull
  public final LinearLayout llServiceScore;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final LinearLayout llWithHold;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvKingKnightCount;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreUnit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  public ExceptionReportCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButtonLinearLayout cbllCancelOrder,
      @NonNull CommonButtonLinearLayout cbllClose, @NonNull AddressInfoBinding includeOrderInfo,
      @NonNull ImageView ivDialogExceptionReportImage, @NonNull LinearLayout llKingKnight,
      @NonNull LinearLayout llLockOrder, @NonNull LinearLayout llPunishment,
      @NonNull LinearLayout llServiceScore, @NonNull LinearLayout llTitleContainer,
      @NonNull LinearLayout llWithHold, @NonNull TextView tvContent,
      @NonNull TextView tvKingKnightCount, @NonNull TextView tvMoney, @NonNull TextView tvScore,
      @NonNull TextView tvScoreUnit, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.cbllCancelOrder = cbllCancelOrder;
    this.cbllClose = cbllClose;
    this.includeOrderInfo = includeOrderInfo;
    this.ivDialogExceptionReportImage = ivDialogExceptionReportImage;
    this.llKingKnight = llKingKnight;
    this.llLockOrder = llLockOrder;
    this.llPunishment = llPunishment;
    this.llServiceScore = llServiceScore;
    this.llTitleContainer = llTitleContainer;
    this.llWithHold = llWithHold;
    this.tvContent = tvContent;
    this.tvKingKnightCount = tvKingKnightCount;
    this.tvMoney = tvMoney;
    this.tvScore = tvScore;
    this.tvScoreUnit = tvScoreUnit;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public static ExceptionReportCancelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the dialog layout's root, which bind casts to
    // ConstraintLayout, while parent still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.dialog_exception_report_cancel, parent, false);
    // When false, the returned binding's rootView has no parent yet, and the caller decides where
    // to add it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionReportCancelBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    // Each lookup runs only when all earlier ones succeeded. For example, if both ll_punishment
    // and tv_money are absent, the block stops at ll_punishment and the message names only that
    // id.
    missingId: {
      id = R.id.cbll_cancel_order;
      CommonButtonLinearLayout cbllCancelOrder = rootView.findViewById(id);
      if (cbllCancelOrder == null) {
        break missingId;
      }

      id = R.id.cbll_close;
      CommonButtonLinearLayout cbllClose = rootView.findViewById(id);
      if (cbllClose == null) {
        break missingId;
      }

      id = R.id.includeOrderInfo;
      // The include is fetched as a plain View and checked for null here, so
      // AddressInfoBinding.bind is never handed null; if that call throws, none of the ids below
      // are looked up.
      View includeOrderInfo = rootView.findViewById(id);
      if (includeOrderInfo == null) {
        break missingId;
      }
      AddressInfoBinding binding_includeOrderInfo = AddressInfoBinding.bind(includeOrderInfo);

      id = R.id.iv_dialog_exception_report_image;
      ImageView ivDialogExceptionReportImage = rootView.findViewById(id);
      if (ivDialogExceptionReportImage == null) {
        break missingId;
      }

      id = R.id.ll_king_knight;
      LinearLayout llKingKnight = rootView.findViewById(id);
      if (llKingKnight == null) {
        break missingId;
      }

      id = R.id.ll_lock_order;
      LinearLayout llLockOrder = rootView.findViewById(id);
      if (llLockOrder == null) {
        break missingId;
      }

      id = R.id.ll_punishment;
      LinearLayout llPunishment = rootView.findViewById(id);
      if (llPunishment == null) {
        break missingId;
      }

      id = R.id.ll_service_score;
      LinearLayout llServiceScore = rootView.findViewById(id);
      if (llServiceScore == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = rootView.findViewById(id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.ll_with_hold;
      LinearLayout llWithHold = rootView.findViewById(id);
      if (llWithHold == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_king_knight_count;
      TextView tvKingKnightCount = rootView.findViewById(id);
      if (tvKingKnightCount == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_score_unit;
      TextView tvScoreUnit = rootView.findViewById(id);
      if (tvScoreUnit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all sixteen child lookups pass; a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new ExceptionReportCancelBinding((ConstraintLayout) rootView, cbllCancelOrder,
          cbllClose, binding_includeOrderInfo, ivDialogExceptionReportImage, llKingKnight,
          llLockOrder, llPunishment, llServiceScore, llTitleContainer, llWithHold, tvContent,
          tvKingKnightCount, tvMoney, tvScore, tvScoreUnit, tvTitle, tvUnit);
    }
    // getResourceName turns the integer id back into its full name, of the form package:id/entry,
    // so the message shows which view is missing. This line is reached only through a break, with
    // id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
