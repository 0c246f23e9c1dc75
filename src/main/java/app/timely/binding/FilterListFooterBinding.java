/*
 * Binds a footer built from a ConstraintLayout root holding a flow layout for filters, a
 * clear-filter text view and a filter-content text view. inflate builds the footer from its
 * layout, optionally attaches it, and then calls bind. bind looks up the three children by id and
 * throws on the first missing one. getRoot exposes the same root object that bind cast and stored.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.timely.R;
import com.pelbeza.commons.view.FlowLayout;

public final class FilterListFooterBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowFilter;

  @NonNull
  public final AppCompatTextView tvClearFilter;

  @NonNull
  public final AppCompatTextView tvFilterContent;

  public FilterListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowFilter, @NonNull AppCompatTextView tvClearFilter,
      @NonNull AppCompatTextView tvFilterContent) {
    this.rootView = rootView;
    this.flowFilter = flowFilter;
    this.tvClearFilter = tvClearFilter;
    this.tvFilterContent = tvFilterContent;
  }

  /**
   * Returns the stored rootView field, the same object that was passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, because attachment is left to the
    // following step.
    View root = inflater.inflate(R.layout.view_filter_list_footer, parent, false);
    // A true attachToParent with a null parent fails at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListFooterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookup order is flow_filter, tv_clear_filter, tv_filter_content. The first null stops the
    // block with id naming that view.
    missingId: {
      id = R.id.flow_filter;
      FlowLayout flowFilter = rootView.findViewById(id);
      if (flowFilter == null) {
        break missingId;
      }

      id = R.id.tv_clear_filter;
      AppCompatTextView tvClearFilter = rootView.findViewById(id);
      if (tvClearFilter == null) {
        break missingId;
      }

      // findViewById searches only this root's subtree, so the same id name used by another layout
      // does not clash here.
      id = R.id.tv_filter_content;
      AppCompatTextView tvFilterContent = rootView.findViewById(id);
      if (tvFilterContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type fails this cast after all lookups
      // succeed.
      return new FilterListFooterBinding((ConstraintLayout) rootView, flowFilter, tvClearFilter,
          tvFilterContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
