/*
 * Holds typed references to the header views of an exception report list layout: a refresh icon,
 * its container, a title and a refresh label. inflate creates the tree from the layout resource
 * and passes it to bind. bind resolves each child by ID in a fixed order and throws, naming the
 * first ID not found. getRoot returns the outer FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;

public final class ExceptionReportListHeaderBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; bind casts the root once for this field and again
   * for the constructor.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivHeaderRefresh;

  @NonNull
  public final LinearLayout llHeaderRefreshContainer;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvRefresh;

  public ExceptionReportListHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull ImageView ivHeaderRefresh,
      @NonNull LinearLayout llHeaderRefreshContainer, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivHeaderRefresh = ivHeaderRefresh;
    this.llHeaderRefreshContainer = llHeaderRefreshContainer;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvRefresh = tvRefresh;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionReportListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachment, if requested, is done by
    // addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_exception_report_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionReportListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_header_refresh;
      // findViewById returns the type the variable asks for, so a view with this ID that is not an
      // ImageView fails here with ClassCastException, not with the missing-ID message.
      ImageView ivHeaderRefresh = rootView.findViewById(id);
      if (ivHeaderRefresh == null) {
        break missingId;
      }

      id = R.id.ll_header_refresh_container;
      LinearLayout llHeaderRefreshContainer = rootView.findViewById(id);
      if (llHeaderRefreshContainer == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = rootView.findViewById(id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new ExceptionReportListHeaderBinding((FrameLayout) rootView, rootLayout,
          ivHeaderRefresh, llHeaderRefreshContainer, tvHeaderTitle, tvRefresh);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception
    // message names the resource rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
