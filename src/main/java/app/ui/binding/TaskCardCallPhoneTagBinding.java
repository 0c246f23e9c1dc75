/*
 * Binds the layout_task_card_order_call_phone_tag layout, whose root is itself a SingleTagView. It
 * exposes two sets of icon and container views, one named list and one named detail, plus three
 * tag text views. inflate builds the tree detached and attaches it on request, then calls bind.
 * bind resolves the ids in order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.SingleTagView;

public final class TaskCardCallPhoneTagBinding {
  /**
   * Same object as tagView; both fields are filled from the one root reference.
   */
  @NonNull
  public final SingleTagView rootView;

  @NonNull
  public final AppCompatImageView ivDetailCallPhoneIcon;

  @NonNull
  public final AppCompatImageView ivListCallPhoneIcon;

  @NonNull
  public final LinearLayout llDetailCallPhoneContainer;

  @NonNull
  public final LinearLayout llListCallPhoneContainer;

  /**
   * Not looked up by id: bind takes the root itself, so this field and rootView are identical, and
   * a change made through either affects the one view.
   */
  @NonNull
  public final SingleTagView tagView;

  @NonNull
  public final AppCompatTextView tvDetailTagName;

  @NonNull
  public final AppCompatTextView tvTagName;

  @NonNull
  public final AppCompatTextView tvTagNumber;

  public TaskCardCallPhoneTagBinding(@NonNull SingleTagView rootView,
      @NonNull AppCompatImageView ivDetailCallPhoneIcon,
      @NonNull AppCompatImageView ivListCallPhoneIcon,
      @NonNull LinearLayout llDetailCallPhoneContainer,
      @NonNull LinearLayout llListCallPhoneContainer, @NonNull SingleTagView tagView,
      @NonNull AppCompatTextView tvDetailTagName, @NonNull AppCompatTextView tvTagName,
      @NonNull AppCompatTextView tvTagNumber) {
    this.rootView = rootView;
    this.ivDetailCallPhoneIcon = ivDetailCallPhoneIcon;
    this.ivListCallPhoneIcon = ivListCallPhoneIcon;
    this.llDetailCallPhoneContainer = llDetailCallPhoneContainer;
    this.llListCallPhoneContainer = llListCallPhoneContainer;
    this.tagView = tagView;
    this.tvDetailTagName = tvDetailTagName;
    this.tvTagName = tvTagName;
    this.tvTagNumber = tvTagNumber;
  }

  @NonNull
  public static TaskCardCallPhoneTagBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the SingleTagView root itself, which bind casts; with
    // true it would return parent instead.
    View root = inflater.inflate(R.layout.layout_task_card_order_call_phone_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardCallPhoneTagBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the root cast sits between ll_list_call_phone_container and
    // tv_detail_tag_name. A wrong root type therefore throws ClassCastException only when the
    // first four views were found, and before the last three are checked.
    missingId: {
      id = R.id.iv_detail_call_phone_icon;
      AppCompatImageView ivDetailCallPhoneIcon = rootView.findViewById(id);
      if (ivDetailCallPhoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_list_call_phone_icon;
      AppCompatImageView ivListCallPhoneIcon = rootView.findViewById(id);
      if (ivListCallPhoneIcon == null) {
        break missingId;
      }

      id = R.id.ll_detail_call_phone_container;
      LinearLayout llDetailCallPhoneContainer = rootView.findViewById(id);
      if (llDetailCallPhoneContainer == null) {
        break missingId;
      }

      id = R.id.ll_list_call_phone_container;
      LinearLayout llListCallPhoneContainer = rootView.findViewById(id);
      if (llListCallPhoneContainer == null) {
        break missingId;
      }

      // The root view itself is the tag view.
      SingleTagView tagView = (SingleTagView) rootView;

      id = R.id.tv_detail_tag_name;
      AppCompatTextView tvDetailTagName = rootView.findViewById(id);
      if (tvDetailTagName == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      AppCompatTextView tvTagName = rootView.findViewById(id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.tv_tag_number;
      AppCompatTextView tvTagNumber = rootView.findViewById(id);
      if (tvTagNumber == null) {
        break missingId;
      }

      // tagView is passed twice, once as the root and once as the tagView field, so the two fields
      // cannot differ.
      return new TaskCardCallPhoneTagBinding(tagView, ivDetailCallPhoneIcon,
          ivListCallPhoneIcon, llDetailCallPhoneContainer, llListCallPhoneContainer, tagView,
          tvDetailTagName, tvTagName, tvTagNumber);
    }
    // id still holds the failed lookup; the root cast above does not set id, so it can never be
    // the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
