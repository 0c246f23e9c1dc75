/*
 * Binds an edit layout with a content field and a length label under a LinearLayout root. inflate
 * creates it detached and adds it to parent on request, and bind resolves both children or throws
 * naming the absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class MultiLengthEditBinding {
  public final LinearLayout rootView;

  public final AppCompatEditText edtContent;

  public final AppCompatTextView tvContentLength;

  public MultiLengthEditBinding(LinearLayout rootView,
      AppCompatEditText edtContent, AppCompatTextView tvContentLength) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.tvContentLength = tvContentLength;
  }

  public static MultiLengthEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters; attachment happens through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_multi_length_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MultiLengthEditBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.edt_content;
      AppCompatEditText edtContent = (AppCompatEditText) rootView.findViewById(id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.tv_content_length;
      AppCompatTextView tvContentLength = (AppCompatTextView) rootView.findViewById(id);
      if (tvContentLength == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the cast to LinearLayout throws
      // ClassCastException if the root is of another type.
      return new MultiLengthEditBinding((LinearLayout) rootView, edtContent, tvContentLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
