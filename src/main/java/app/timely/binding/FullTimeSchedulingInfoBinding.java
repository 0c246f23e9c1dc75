/*
 * Holds typed references to the views of the full-time scheduling info layout. inflate builds the
 * layout and hands it to bind, which looks up each required child by id in a fixed order and fails
 * on the first one it cannot find. The constructor only stores what bind found. Callers then use
 * the public fields and getRoot instead of repeating findViewById.
 */
package app.timely.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.view.tag.GeneralTagView;
import com.velvafen.mobile.timely.R;

/**
 * When built through inflate or bind, every field is guaranteed non-null, because bind throws
 * before construction if any child is absent.
 */
public final class FullTimeSchedulingInfoBinding {
  /**
   * bind casts the root it is given to FrameLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardMixTodayWorkShift;

  @NonNull
  public final ConstraintLayout constraintMix;

  @NonNull
  public final AppCompatImageView ivFullTimeSchedulingMixPic;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearContactSite;

  @NonNull
  public final LinearLayout linearInstantDelivery;

  @NonNull
  public final LinearLayout linearMixShiftContainer;

  @NonNull
  public final LinearLayout linearMixWorkList;

  @NonNull
  public final GeneralTagView tagCurrentWorkShift;

  @NonNull
  public final TextView tvFullTimeSchedulingTime;

  @NonNull
  public final TextView tvFullTimeSchedulingTips;

  @NonNull
  public final AppCompatTextView tvMixTodayWorkShiftTime;

  @NonNull
  public final AppCompatTextView tvMixWorkShift;

  @NonNull
  public final AppCompatTextView tvMixWorkShiftTime;

  @NonNull
  public final AppCompatTextView tvSiteAddress;

  /**
   * Assigns the arguments without checks, so anyone calling this directly must supply non-null
   * views themselves.
   */
  public FullTimeSchedulingInfoBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardMixTodayWorkShift, @NonNull ConstraintLayout constraintMix,
      @NonNull AppCompatImageView ivFullTimeSchedulingMixPic, @NonNull View line,
      @NonNull LinearLayout linearContactSite, @NonNull LinearLayout linearInstantDelivery,
      @NonNull LinearLayout linearMixShiftContainer, @NonNull LinearLayout linearMixWorkList,
      @NonNull GeneralTagView tagCurrentWorkShift, @NonNull TextView tvFullTimeSchedulingTime,
      @NonNull TextView tvFullTimeSchedulingTips,
      @NonNull AppCompatTextView tvMixTodayWorkShiftTime,
      @NonNull AppCompatTextView tvMixWorkShift, @NonNull AppCompatTextView tvMixWorkShiftTime,
      @NonNull AppCompatTextView tvSiteAddress) {
    this.rootView = rootView;
    this.cardMixTodayWorkShift = cardMixTodayWorkShift;
    this.constraintMix = constraintMix;
    this.ivFullTimeSchedulingMixPic = ivFullTimeSchedulingMixPic;
    this.line = line;
    this.linearContactSite = linearContactSite;
    this.linearInstantDelivery = linearInstantDelivery;
    this.linearMixShiftContainer = linearMixShiftContainer;
    this.linearMixWorkList = linearMixWorkList;
    this.tagCurrentWorkShift = tagCurrentWorkShift;
    this.tvFullTimeSchedulingTime = tvFullTimeSchedulingTime;
    this.tvFullTimeSchedulingTips = tvFullTimeSchedulingTips;
    this.tvMixTodayWorkShiftTime = tvMixTodayWorkShiftTime;
    this.tvMixWorkShift = tvMixWorkShift;
    this.tvMixWorkShiftTime = tvMixWorkShiftTime;
    this.tvSiteAddress = tvSiteAddress;
  }

  /**
   * Returns the root stored at construction, that is, the view inflate produced or the one bind
   * received.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullTimeSchedulingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent is used only to generate layout params and the view is not
    // added yet; attachment is done explicitly below, so both cases end in the same bind call.
    View root = inflater.inflate(R.layout.view_full_time_scheduling_info, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then resolves every child from the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static FullTimeSchedulingInfoBinding bind(@NonNull View rootView) {
    // id always holds the id looked up most recently, so after a break it names the view that was
    // missing.
    int id;
    // Any lookup that returns null breaks out of this labelled block, skips the constructor and
    // falls through to the error below; the block returns only when all fifteen children are
    // found.
    missingId: {
      id = R.id.card_mix_today_work_shift;
      // findViewById searches rootView and all its descendants, so the card may sit at any depth
      // of the layout.
      CardView cardMixTodayWorkShift = rootView.findViewById(id);
      if (cardMixTodayWorkShift == null) {
        break missingId;
      }

      id = R.id.constraint_mix;
      ConstraintLayout constraintMix = rootView.findViewById(id);
      if (constraintMix == null) {
        break missingId;
      }

      id = R.id.ivFullTimeSchedulingMixPic;
      AppCompatImageView ivFullTimeSchedulingMixPic = rootView.findViewById(id);
      if (ivFullTimeSchedulingMixPic == null) {
        break missingId;
      }

      // Declared as plain View, so any widget type carrying this id satisfies the lookup.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearContactSite;
      LinearLayout linearContactSite = rootView.findViewById(id);
      if (linearContactSite == null) {
        break missingId;
      }

      id = R.id.linearInstantDelivery;
      LinearLayout linearInstantDelivery = rootView.findViewById(id);
      if (linearInstantDelivery == null) {
        break missingId;
      }

      id = R.id.linearMixShiftContainer;
      LinearLayout linearMixShiftContainer = rootView.findViewById(id);
      if (linearMixShiftContainer == null) {
        break missingId;
      }

      id = R.id.linearMixWorkList;
      LinearLayout linearMixWorkList = rootView.findViewById(id);
      if (linearMixWorkList == null) {
        break missingId;
      }

      id = R.id.tagCurrentWorkShift;
      // If a view with this id exists but is not a GeneralTagView, the assignment throws
      // ClassCastException instead of reaching the missing-id error.
      GeneralTagView tagCurrentWorkShift = rootView.findViewById(id);
      if (tagCurrentWorkShift == null) {
        break missingId;
      }

      id = R.id.tvFullTimeSchedulingTime;
      TextView tvFullTimeSchedulingTime = rootView.findViewById(id);
      if (tvFullTimeSchedulingTime == null) {
        break missingId;
      }

      id = R.id.tvFullTimeSchedulingTips;
      TextView tvFullTimeSchedulingTips = rootView.findViewById(id);
      if (tvFullTimeSchedulingTips == null) {
        break missingId;
      }

      id = R.id.tvMixTodayWorkShiftTime;
      AppCompatTextView tvMixTodayWorkShiftTime = rootView.findViewById(id);
      if (tvMixTodayWorkShiftTime == null) {
        break missingId;
      }

      id = R.id.tvMixWorkShift;
      AppCompatTextView tvMixWorkShift = rootView.findViewById(id);
      if (tvMixWorkShift == null) {
        break missingId;
      }

      id = R.id.tvMixWorkShiftTime;
      AppCompatTextView tvMixWorkShiftTime = rootView.findViewById(id);
      if (tvMixWorkShiftTime == null) {
        break missingId;
      }

      id = R.id.tvSiteAddress;
      AppCompatTextView tvSiteAddress = rootView.findViewById(id);
      if (tvSiteAddress == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the same type, such as
      // the LinearLayouts or the AppCompatTextViews, would still compile but bind the wrong views.
      return new FullTimeSchedulingInfoBinding((FrameLayout) rootView, cardMixTodayWorkShift,
          constraintMix, ivFullTimeSchedulingMixPic, line, linearContactSite, linearInstantDelivery,
          linearMixShiftContainer, linearMixWorkList, tagCurrentWorkShift, tvFullTimeSchedulingTime,
          tvFullTimeSchedulingTips, tvMixTodayWorkShiftTime, tvMixWorkShift, tvMixWorkShiftTime,
          tvSiteAddress);
    }
    // Turns the numeric id into its full resource name for the message, so a missing tvSiteAddress
    // is reported by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A single missing child aborts the whole binding; no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
