/*
 * Binds the two receipt text views of a layout that is inflated directly into a caller-supplied
 * parent. inflate adds the inflated content to the parent and then binds against that parent, so
 * rootView is the parent itself rather than a new view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

import java.util.Objects;

/**
 * Holds the views of merge layout layout_task_card_header_receipt.
 */
public final class TaskCardHeaderReceiptBinding {

  public final View rootView;

  public final AppCompatTextView receiptName;

  public final AppCompatTextView receiptNo;

  public TaskCardHeaderReceiptBinding(final View rootView,
      final AppCompatTextView receiptName, final AppCompatTextView receiptNo) {
    this.rootView = rootView;
    this.receiptName = receiptName;
    this.receiptNo = receiptNo;
  }

  public static TaskCardHeaderReceiptBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches the result to parent, as a merge layout
    // requires; parent must therefore be non-null, which the line above checks.
    inflater.inflate(R.layout.layout_task_card_header_receipt, parent);
    return bind(parent);
  }

  public static TaskCardHeaderReceiptBinding bind(View rootView) {
    int id;
    // findViewById searches the whole view passed in, so when given a parent it can find these IDs
    // anywhere in that parent's subtree.
    missingId: {
      id = R.id.tv_card_header_receipt_name;
      AppCompatTextView receiptName = (AppCompatTextView) rootView.findViewById(id);
      if (receiptName == null) {
        break missingId;
      }

      id = R.id.tv_card_header_receipt_no;
      AppCompatTextView receiptNo = (AppCompatTextView) rootView.findViewById(id);
      if (receiptNo == null) {
        break missingId;
      }

      return new TaskCardHeaderReceiptBinding(rootView, receiptName, receiptNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
