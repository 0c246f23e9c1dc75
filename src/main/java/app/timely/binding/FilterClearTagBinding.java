/*
 * Binds a small filter tag whose root is itself a SingleTagView, holding a clear icon and a text
 * view for the filter's content. inflate builds the tag from its layout and optionally adds it to
 * a parent, then passes it to bind. bind checks both children and throws, naming the first one
 * that is missing.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.view.tag.SingleTagView;
import com.velvafen.mobile.timely.R;

public final class FilterClearTagBinding {
  /**
   * The root field has the custom tag type, so the tag can be used directly without casting again.
   */
  @NonNull
  public final SingleTagView rootView;

  @NonNull
  public final AppCompatImageView ivClearFilter;

  @NonNull
  public final AppCompatTextView tvFilterContent;

  public FilterClearTagBinding(@NonNull SingleTagView rootView,
      @NonNull AppCompatImageView ivClearFilter, @NonNull AppCompatTextView tvFilterContent) {
    this.rootView = rootView;
    this.ivClearFilter = ivClearFilter;
    this.tvFilterContent = tvFilterContent;
  }

  @NonNull
  public static FilterClearTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the tag the parent's layout params. The root is added
    // to the parent below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_filter_clear_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterClearTagBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Two lookups in order: the icon first, then the text. A missing icon is reported even if the
    // text is also missing.
    missingId: {
      id = R.id.iv_clear_filter;
      AppCompatImageView ivClearFilter = rootView.findViewById(id);
      if (ivClearFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_content;
      AppCompatTextView tvFilterContent = rootView.findViewById(id);
      if (tvFilterContent == null) {
        break missingId;
      }

      // The root passed to bind must be a SingleTagView, or the cast throws ClassCastException.
      return new FilterClearTagBinding((SingleTagView) rootView, ivClearFilter, tvFilterContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
