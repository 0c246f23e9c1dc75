/*
 * Wraps an existing tag layout whose root is a LinearLayout, resolving the tag view and its
 * description text by id; no inflation happens here, so callers pass an already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.GeneralTagView;

public final class GeneralTagBinding {
  public final LinearLayout rootView;

  public final GeneralTagView tagView;

  public final TextView tagDescView;

  public GeneralTagBinding(LinearLayout rootView, GeneralTagView tagView,
      TextView tagDescView) {
    this.rootView = rootView;
    this.tagView = tagView;
    this.tagDescView = tagDescView;
  }

  public static GeneralTagBinding bind(View rootView) {
    int id;
    // If tag is absent the search stops there and the exception names tag; tag_desc is reported
    // only when tag was found.
    missingId: {
      id = R.id.tag;
      GeneralTagView tagView = (GeneralTagView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tag_desc;
      TextView tagDescView = (TextView) rootView.findViewById(id);
      if (tagDescView == null) {
        break missingId;
      }

      return new GeneralTagBinding((LinearLayout) rootView, tagView, tagDescView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
