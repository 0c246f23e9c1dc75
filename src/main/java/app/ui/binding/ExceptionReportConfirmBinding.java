/*
 * Binds the exception-report confirmation dialog layout, whose root is a
 * MaxWidthOrHeightLinearLayout. inflate produces the root detached and optionally appends it. bind
 * resolves two button layouts, a content container and two text views by id, and fails with the
 * name of the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class ExceptionReportConfirmBinding {
  public final MaxWidthOrHeightLinearLayout rootView;

  public final CommonButtonLinearLayout cblIThink;

  public final CommonButtonLinearLayout cblToReport;

  public final LinearLayout llContent;

  public final MaxWidthOrHeightLinearLayout maxWidthLayout;

  public final TextView tvContent;

  public final TextView tvTitle;

  public ExceptionReportConfirmBinding(MaxWidthOrHeightLinearLayout rootView,
      CommonButtonLinearLayout cblIThink, CommonButtonLinearLayout cblToReport,
      LinearLayout llContent, MaxWidthOrHeightLinearLayout maxWidthLayout,
      TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.cblIThink = cblIThink;
    this.cblToReport = cblToReport;
    this.llContent = llContent;
    this.maxWidthLayout = maxWidthLayout;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  public static ExceptionReportConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means layout parameters are taken from
    // parent while attachment stays under the caller's control.
    View root = inflater.inflate(R.layout.dialog_exception_report_comfirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExceptionReportConfirmBinding bind(View rootView) {
    int id;
    // The labeled block is left on the first missing view; id then still holds that view's id,
    // which getResourceName turns into the exception text.
    missingId: {
      id = R.id.cbl_i_think;
      CommonButtonLinearLayout cblIThink = (CommonButtonLinearLayout) rootView.findViewById(id);
      if (cblIThink == null) {
        break missingId;
      }

      id = R.id.cbl_to_report;
      CommonButtonLinearLayout cblToReport = (CommonButtonLinearLayout) rootView.findViewById(id);
      if (cblToReport == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      // maxWidthLayout is the root itself rather than a child, so it needs no lookup or null check
      // and ends up the same object as rootView; a root of another type fails this cast with
      // ClassCastException once the first three lookups have passed.
      MaxWidthOrHeightLinearLayout maxWidthLayout = (MaxWidthOrHeightLinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ExceptionReportConfirmBinding((MaxWidthOrHeightLinearLayout) rootView, cblIThink,
          cblToReport, llContent, maxWidthLayout, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
