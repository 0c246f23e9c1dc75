/*
 * Binds an order-info layout under a ConstraintLayout root, resolving nine child views: an inner
 * constraint layout, two linear layouts, three text views, two dot images and a flow tag view.
 * bind works on an already built view and checks each id in sequence, throwing with the name of
 * the first one that is missing, so a binding returned by bind never holds a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;

public final class OrderInfoBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout constraintLl;

  public final LinearLayout linearLayout3;

  public final LinearLayout llTagInfo;

  public final TextView receiptTv;

  public final ImageView receiverDot;

  public final TextView receiverTv;

  public final ImageView supplierDot;

  public final TextView supplierTv;

  public final FlowTagView tagView;

  public OrderInfoBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLl, LinearLayout linearLayout3,
      LinearLayout llTagInfo, TextView receiptTv, ImageView receiverDot,
      TextView receiverTv, ImageView supplierDot, TextView supplierTv,
      FlowTagView tagView) {
    this.rootView = rootView;
    this.constraintLl = constraintLl;
    this.linearLayout3 = linearLayout3;
    this.llTagInfo = llTagInfo;
    this.receiptTv = receiptTv;
    this.receiverDot = receiverDot;
    this.receiverTv = receiverTv;
    this.supplierDot = supplierDot;
    this.supplierTv = supplierTv;
    this.tagView = tagView;
  }

  public static OrderInfoBinding bind(View rootView) {
    int id;
    // Checks run in field order; with receipt_tv absent, the first three views are found, the
    // block ends there, and receiver_dot through tagView are never looked up, so only receipt_tv
    // is reported even if later ones are also absent.
    missingId: {
      id = R.id.constraintLl;
      ConstraintLayout constraintLl = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLl == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.llTagInfo;
      LinearLayout llTagInfo = (LinearLayout) rootView.findViewById(id);
      if (llTagInfo == null) {
        break missingId;
      }

      id = R.id.receipt_tv;
      TextView receiptTv = (TextView) rootView.findViewById(id);
      if (receiptTv == null) {
        break missingId;
      }

      id = R.id.receiver_dot;
      ImageView receiverDot = (ImageView) rootView.findViewById(id);
      if (receiverDot == null) {
        break missingId;
      }

      id = R.id.receiver_tv;
      TextView receiverTv = (TextView) rootView.findViewById(id);
      if (receiverTv == null) {
        break missingId;
      }

      id = R.id.supplier_dot;
      ImageView supplierDot = (ImageView) rootView.findViewById(id);
      if (supplierDot == null) {
        break missingId;
      }

      id = R.id.supplier_tv;
      TextView supplierTv = (TextView) rootView.findViewById(id);
      if (supplierTv == null) {
        break missingId;
      }

      id = R.id.tagView;
      FlowTagView tagView = (FlowTagView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so an absent child is reported before a
      // wrong root type would raise ClassCastException.
      return new OrderInfoBinding((ConstraintLayout) rootView, constraintLl, linearLayout3,
          llTagInfo, receiptTv, receiverDot, receiverTv, supplierDot, supplierTv, tagView);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
