/*
 * Binds fifteen children of an already inflated FrameLayout root: a ConstraintLayout, a
 * FrameLayout, two AppCompatImageViews, four LinearLayouts, six AppCompatTextViews and a plain
 * View. bind looks each id up once, in field order, and returns a holder whose final fields stay
 * fixed to those views. rootView and root are the same FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class WaitCustomerPayBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clWaitCustomerPayContent;

  @NonNull
  public final FrameLayout flToolbar;

  /**
   * Same instance as rootView; bind casts it separately, between the toolbar lookup and the
   * back-image lookup.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgWaitCustomerPayStatusIcon;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llWaitCustomerPayBottom;

  @NonNull
  public final LinearLayout llWaitCustomerPayHelp;

  @NonNull
  public final LinearLayout llWaitCustomerPayReportException;

  @NonNull
  public final AppCompatTextView tvPickUpOrPay;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  @NonNull
  public final AppCompatTextView tvWaitCustomerPayHelpText;

  @NonNull
  public final AppCompatTextView tvWaitCustomerPayReportExceptionText;

  @NonNull
  public final AppCompatTextView tvWaitCustomerPayStatusTip;

  @NonNull
  public final AppCompatTextView tvWaitCustomerPayStatusTitle;

  /**
   * Declared as plain View, so bind accepts any view type under
   * view_wait_customer_pay_bottom_divider without a cast.
   */
  @NonNull
  public final View viewWaitCustomerPayBottomDivider;

  public WaitCustomerPayBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clWaitCustomerPayContent, @NonNull FrameLayout flToolbar,
      @NonNull FrameLayout root, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgWaitCustomerPayStatusIcon, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llWaitCustomerPayBottom, @NonNull LinearLayout llWaitCustomerPayHelp,
      @NonNull LinearLayout llWaitCustomerPayReportException,
      @NonNull AppCompatTextView tvPickUpOrPay, @NonNull AppCompatTextView tvToolbarTitle,
      @NonNull AppCompatTextView tvWaitCustomerPayHelpText,
      @NonNull AppCompatTextView tvWaitCustomerPayReportExceptionText,
      @NonNull AppCompatTextView tvWaitCustomerPayStatusTip,
      @NonNull AppCompatTextView tvWaitCustomerPayStatusTitle,
      @NonNull View viewWaitCustomerPayBottomDivider) {
    this.rootView = rootView;
    this.clWaitCustomerPayContent = clWaitCustomerPayContent;
    this.flToolbar = flToolbar;
    this.root = root;
    this.imgBack = imgBack;
    this.imgWaitCustomerPayStatusIcon = imgWaitCustomerPayStatusIcon;
    this.llContact = llContact;
    this.llWaitCustomerPayBottom = llWaitCustomerPayBottom;
    this.llWaitCustomerPayHelp = llWaitCustomerPayHelp;
    this.llWaitCustomerPayReportException = llWaitCustomerPayReportException;
    this.tvPickUpOrPay = tvPickUpOrPay;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvWaitCustomerPayHelpText = tvWaitCustomerPayHelpText;
    this.tvWaitCustomerPayReportExceptionText = tvWaitCustomerPayReportExceptionText;
    this.tvWaitCustomerPayStatusTip = tvWaitCustomerPayStatusTip;
    this.tvWaitCustomerPayStatusTitle = tvWaitCustomerPayStatusTitle;
    this.viewWaitCustomerPayBottomDivider = viewWaitCustomerPayBottomDivider;
  }

  /**
   * Resolves fifteen ids in field order. The FrameLayout cast of the root comes after the
   * cl_wait_customer_pay_content and fl_toolbar lookups. With a LinearLayout root and both of
   * those present, ClassCastException is thrown before img_back is checked. With fl_toolbar
   * absent, the NullPointerException naming fl_toolbar comes first.
   */
  @NonNull
  public static WaitCustomerPayBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.cl_wait_customer_pay_content;
      ConstraintLayout clWaitCustomerPayContent = rootView.findViewById(id);
      if (clWaitCustomerPayContent == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = rootView.findViewById(id);
      if (flToolbar == null) {
        break missingId;
      }

      // Where this cast sits decides which error a wrong root type gets: ids checked earlier can
      // fail first, and ids after it are never checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.img_back;
      AppCompatImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_wait_customer_pay_status_icon;
      AppCompatImageView imgWaitCustomerPayStatusIcon = rootView.findViewById(id);
      if (imgWaitCustomerPayStatusIcon == null) {
        break missingId;
      }

      // Its id, ll_contact, lacks the wait_customer_pay part that the neighbouring ids share, so a
      // search by that prefix misses it.
      id = R.id.ll_contact;
      LinearLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_wait_customer_pay_bottom;
      LinearLayout llWaitCustomerPayBottom = rootView.findViewById(id);
      if (llWaitCustomerPayBottom == null) {
        break missingId;
      }

      id = R.id.ll_wait_customer_pay_help;
      LinearLayout llWaitCustomerPayHelp = rootView.findViewById(id);
      if (llWaitCustomerPayHelp == null) {
        break missingId;
      }

      id = R.id.ll_wait_customer_pay_report_exception;
      LinearLayout llWaitCustomerPayReportException = rootView.findViewById(id);
      if (llWaitCustomerPayReportException == null) {
        break missingId;
      }

      // tv_pick_up_or_pay also lacks that prefix.
      id = R.id.tv_pick_up_or_pay;
      AppCompatTextView tvPickUpOrPay = rootView.findViewById(id);
      if (tvPickUpOrPay == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_wait_customer_pay_help_text;
      AppCompatTextView tvWaitCustomerPayHelpText = rootView.findViewById(id);
      if (tvWaitCustomerPayHelpText == null) {
        break missingId;
      }

      id = R.id.tv_wait_customer_pay_report_exception_text;
      AppCompatTextView tvWaitCustomerPayReportExceptionText = rootView.findViewById(id);
      if (tvWaitCustomerPayReportExceptionText == null) {
        break missingId;
      }

      id = R.id.tv_wait_customer_pay_status_tip;
      AppCompatTextView tvWaitCustomerPayStatusTip = rootView.findViewById(id);
      if (tvWaitCustomerPayStatusTip == null) {
        break missingId;
      }

      id = R.id.tv_wait_customer_pay_status_title;
      AppCompatTextView tvWaitCustomerPayStatusTitle = rootView.findViewById(id);
      if (tvWaitCustomerPayStatusTitle == null) {
        break missingId;
      }

      // This is the last lookup, and the holder is built only after it succeeds. A layout that
      // lacks only this divider still fails bind.
      id = R.id.view_wait_customer_pay_bottom_divider;
      View viewWaitCustomerPayBottomDivider = rootView.findViewById(id);
      if (viewWaitCustomerPayBottomDivider == null) {
        break missingId;
      }

      // rootView is cast a second time here; this cannot fail, since the same cast already passed
      // above.
      return new WaitCustomerPayBinding((FrameLayout) rootView, clWaitCustomerPayContent, flToolbar,
          root, imgBack, imgWaitCustomerPayStatusIcon, llContact, llWaitCustomerPayBottom,
          llWaitCustomerPayHelp, llWaitCustomerPayReportException, tvPickUpOrPay, tvToolbarTitle,
          tvWaitCustomerPayHelpText, tvWaitCustomerPayReportExceptionText,
          tvWaitCustomerPayStatusTip, tvWaitCustomerPayStatusTitle,
          viewWaitCustomerPayBottomDivider);
    }
    // Reached with id left at whichever of the fifteen lookups returned null; getResourceName then
    // gives a name such as one ending in id/tv_toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
