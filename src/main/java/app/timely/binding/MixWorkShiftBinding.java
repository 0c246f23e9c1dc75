/*
 * Binds a mixed work-shift item laid out as left and right halves under a LinearLayout root. Each
 * half has a flow layout, a GeneralTagView and a time text view, six children in all. inflate
 * builds the item from its layout, optionally attaches it, and calls bind. bind looks up the left
 * and right flows first, then the tags, then the time texts, and throws on the first missing id.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.view.tag.GeneralTagView;
import com.velvafen.mobile.timely.R;
import com.pelbeza.commons.view.FlowLayout;

public final class MixWorkShiftBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The fields come in left/right pairs (flow, tag, time), and the bind order follows the same
   * pairing.
   */
  @NonNull
  public final FlowLayout flowLeft;

  @NonNull
  public final FlowLayout flowRight;

  @NonNull
  public final GeneralTagView tagLeft;

  @NonNull
  public final GeneralTagView tagRight;

  @NonNull
  public final AppCompatTextView tvLeftTime;

  @NonNull
  public final AppCompatTextView tvRightTime;

  public MixWorkShiftBinding(@NonNull LinearLayout rootView, @NonNull FlowLayout flowLeft,
      @NonNull FlowLayout flowRight, @NonNull GeneralTagView tagLeft,
      @NonNull GeneralTagView tagRight, @NonNull AppCompatTextView tvLeftTime,
      @NonNull AppCompatTextView tvRightTime) {
    this.rootView = rootView;
    this.flowLeft = flowLeft;
    this.flowRight = flowRight;
    this.tagLeft = tagLeft;
    this.tagRight = tagRight;
    this.tvLeftTime = tvLeftTime;
    this.tvRightTime = tvRightTime;
  }

  @NonNull
  public static MixWorkShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies the layout params for inflating. Attachment happens in
    // the next step.
    View root = inflater.inflate(R.layout.item_full_time_mix_work_shift, parent, false);
    // Only a true flag with a non-null parent works here, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixWorkShiftBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups are grouped by kind rather than by side. For example, if both tag_left and
    // tv_right_time are missing, only tag_left is reported, because it is searched first.
    missingId: {
      id = R.id.flow_left;
      FlowLayout flowLeft = rootView.findViewById(id);
      if (flowLeft == null) {
        break missingId;
      }

      id = R.id.flow_right;
      FlowLayout flowRight = rootView.findViewById(id);
      if (flowRight == null) {
        break missingId;
      }

      id = R.id.tag_left;
      GeneralTagView tagLeft = rootView.findViewById(id);
      if (tagLeft == null) {
        break missingId;
      }

      id = R.id.tag_right;
      GeneralTagView tagRight = rootView.findViewById(id);
      if (tagRight == null) {
        break missingId;
      }

      id = R.id.tv_left_time;
      AppCompatTextView tvLeftTime = rootView.findViewById(id);
      if (tvLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_right_time;
      AppCompatTextView tvRightTime = rootView.findViewById(id);
      if (tvRightTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast runs only after all six children were found.
      return new MixWorkShiftBinding((LinearLayout) rootView, flowLeft, flowRight, tagLeft,
          tagRight, tvLeftTime, tvRightTime);
    }
    // id still holds the first missing view's resource id, which is turned into its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
