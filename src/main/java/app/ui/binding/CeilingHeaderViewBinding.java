/*
 * Wraps an inflated header layout, whose root is a LinearLayout, in an object whose final fields
 * hold its thirteen child views, so callers can reach them without repeated lookups. The inflate
 * method builds the view tree from the layout, may add it to a parent, and then hands the root to
 * bind. bind looks up each child by id, stops at the first one that is absent and throws;
 * otherwise it passes every child and the root to the constructor. Once built, the fields never
 * change, and they refer to the views of the live hierarchy.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailTimeEfficiencyView;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.tag.SingleTagView;
import com.google.android.material.tabs.TabLayout;

public final class CeilingHeaderViewBinding {
  /**
   * Holds the root passed to bind under its cast type; every child field below was found inside
   * this view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlowTagView orderDetailTypeTags;

  @NonNull
  public final LinearLayout groupIncome;

  @NonNull
  public final ConstraintLayout groupReceipt;

  @NonNull
  public final AppCompatImageView iconDragArrowUp;

  @NonNull
  public final AppCompatImageView ivScanCodeInvitation;

  @NonNull
  public final SingleTagView overDistance;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final OrderDetailTimeEfficiencyView timeEfficiency;

  @NonNull
  public final AppCompatTextView timeEfficiencyDesc;

  @NonNull
  public final LinearLayout timeEnd;

  @NonNull
  public final AppCompatTextView tvCardHeaderReceiptName;

  @NonNull
  public final AppCompatTextView tvCardHeaderReceiptNo;

  @NonNull
  public final AppCompatTextView tvIncome;

  /**
   * Stores the views as given, with no checks; bind is the path that ensures none of them is null.
   */
  public CeilingHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull FlowTagView orderDetailTypeTags, @NonNull LinearLayout groupIncome,
      @NonNull ConstraintLayout groupReceipt, @NonNull AppCompatImageView iconDragArrowUp,
      @NonNull AppCompatImageView ivScanCodeInvitation, @NonNull SingleTagView overDistance,
      @NonNull TabLayout tabLayout, @NonNull OrderDetailTimeEfficiencyView timeEfficiency,
      @NonNull AppCompatTextView timeEfficiencyDesc, @NonNull LinearLayout timeEnd,
      @NonNull AppCompatTextView tvCardHeaderReceiptName,
      @NonNull AppCompatTextView tvCardHeaderReceiptNo, @NonNull AppCompatTextView tvIncome) {
    this.rootView = rootView;
    this.orderDetailTypeTags = orderDetailTypeTags;
    this.groupIncome = groupIncome;
    this.groupReceipt = groupReceipt;
    this.iconDragArrowUp = iconDragArrowUp;
    this.ivScanCodeInvitation = ivScanCodeInvitation;
    this.overDistance = overDistance;
    this.tabLayout = tabLayout;
    this.timeEfficiency = timeEfficiency;
    this.timeEfficiencyDesc = timeEfficiencyDesc;
    this.timeEnd = timeEnd;
    this.tvCardHeaderReceiptName = tvCardHeaderReceiptName;
    this.tvCardHeaderReceiptNo = tvCardHeaderReceiptNo;
    this.tvIncome = tvIncome;
  }

  /**
   * Creates the tree and returns its binding. When attachToParent is true, parent must be
   * non-null, because the view is added to it directly.
   */
  @NonNull
  public static CeilingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root's layout parameters are resolved
    // against it while attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.layout_ceiling_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's views belong to the new tree whether or not that tree was attached.
    return bind(root);
  }

  /**
   * Requires a view of type LinearLayout, because the constructor call casts it, and that view
   * must contain every id looked up below. A wrong root type throws ClassCastException, and a
   * missing child throws NullPointerException.
   */
  @NonNull
  public static CeilingHeaderViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, and that order decides which id is reported. For example,
    // if the tag view, income group and receipt group are found but icon_drag_arrow_up is absent,
    // id still holds the icon's id at the break, and the later lookups never run.
    missingId: {
      id = R.id.ftv_order_detail_type_tags;
      FlowTagView orderDetailTypeTags = rootView.findViewById(id);
      if (orderDetailTypeTags == null) {
        break missingId;
      }

      id = R.id.group_income;
      LinearLayout groupIncome = rootView.findViewById(id);
      if (groupIncome == null) {
        break missingId;
      }

      id = R.id.group_receipt;
      ConstraintLayout groupReceipt = rootView.findViewById(id);
      if (groupReceipt == null) {
        break missingId;
      }

      id = R.id.icon_drag_arrow_up;
      AppCompatImageView iconDragArrowUp = rootView.findViewById(id);
      if (iconDragArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_scan_code_invitation;
      AppCompatImageView ivScanCodeInvitation = rootView.findViewById(id);
      if (ivScanCodeInvitation == null) {
        break missingId;
      }

      id = R.id.over_distance;
      SingleTagView overDistance = rootView.findViewById(id);
      if (overDistance == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_efficiency;
      OrderDetailTimeEfficiencyView timeEfficiency = rootView.findViewById(id);
      if (timeEfficiency == null) {
        break missingId;
      }

      id = R.id.time_efficiency_desc;
      AppCompatTextView timeEfficiencyDesc = rootView.findViewById(id);
      if (timeEfficiencyDesc == null) {
        break missingId;
      }

      id = R.id.time_end;
      LinearLayout timeEnd = rootView.findViewById(id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.tv_card_header_receipt_name;
      AppCompatTextView tvCardHeaderReceiptName = rootView.findViewById(id);
      if (tvCardHeaderReceiptName == null) {
        break missingId;
      }

      id = R.id.tv_card_header_receipt_no;
      AppCompatTextView tvCardHeaderReceiptNo = rootView.findViewById(id);
      if (tvCardHeaderReceiptNo == null) {
        break missingId;
      }

      id = R.id.tv_income;
      AppCompatTextView tvIncome = rootView.findViewById(id);
      if (tvIncome == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast here, after every child
      // was found.
      return new CeilingHeaderViewBinding((LinearLayout) rootView, orderDetailTypeTags, groupIncome,
          groupReceipt, iconDragArrowUp, ivScanCodeInvitation, overDistance, tabLayout,
          timeEfficiency, timeEfficiencyDesc, timeEnd, tvCardHeaderReceiptName,
          tvCardHeaderReceiptNo, tvIncome);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
