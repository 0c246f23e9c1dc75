/*
 * Binds a FrameLayout holding a direction icon and two tag cards, each with its own text view.
 * inflate creates the layout detached, adds it to the parent only when requested, and passes the
 * root to bind. bind looks up five views in a fixed order and throws a NullPointerException naming
 * the first missing ID, so every field is set once a binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class TaskCardLeftNodesBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView directionIcon;

  @NonNull
  public final CardView bottomTag;

  @NonNull
  public final CardView topTag;

  @NonNull
  public final AppCompatTextView bottomTagText;

  @NonNull
  public final AppCompatTextView topTagText;

  public TaskCardLeftNodesBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView directionIcon, @NonNull CardView bottomTag,
      @NonNull CardView topTag, @NonNull AppCompatTextView bottomTagText,
      @NonNull AppCompatTextView topTagText) {
    this.rootView = rootView;
    this.directionIcon = directionIcon;
    this.bottomTag = bottomTag;
    this.topTag = topTag;
    this.bottomTagText = bottomTagText;
    this.topTagText = topTagText;
  }

  @NonNull
  public static TaskCardLeftNodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached gives back the layout's own root; a non-null parent only shapes its
    // layout parameters, while attachToParent true calls addView and so needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_task_card_order_left_nodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardLeftNodesBinding bind(@NonNull View rootView) {
    int id;
    // The cards are fetched before their texts; if tag_top were missing, the icon and bottom card
    // would be found and discarded and the message would end in id/tag_top.
    missingId: {
      // id is set before each findViewById so that a break leaves it naming the view not found.
      id = R.id.iv_deliver_node_direction;
      AppCompatImageView directionIcon = rootView.findViewById(id);
      if (directionIcon == null) {
        break missingId;
      }

      id = R.id.tag_bottom;
      CardView bottomTag = rootView.findViewById(id);
      if (bottomTag == null) {
        break missingId;
      }

      id = R.id.tag_top;
      CardView topTag = rootView.findViewById(id);
      if (topTag == null) {
        break missingId;
      }

      id = R.id.tv_tag_bottom;
      AppCompatTextView bottomTagText = rootView.findViewById(id);
      if (bottomTagText == null) {
        break missingId;
      }

      id = R.id.tv_tag_top;
      AppCompatTextView topTagText = rootView.findViewById(id);
      if (topTagText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, which happens only
      // after all five lookups succeed.
      return new TaskCardLeftNodesBinding((FrameLayout) rootView, directionIcon, bottomTag, topTag,
          bottomTagText, topTagText);
    }
    // getResourceName maps the numeric ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
