/*
 * Collects the fourteen child views of a task card order layout into one immutable holder rooted
 * at a LinearLayout: header, address, product and remark sections, phone, voice call status, tag
 * flows and two item rows. inflate builds the layout and passes the root to bind. bind looks up
 * each child by resource ID beneath that root, in alphabetical order of the IDs. Any single
 * missing child aborts the whole bind with a NullPointerException naming that ID, so bind never
 * returns a partially filled holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tag.FlowTagView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.OrderVoiceCallStatusView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderCallPhoneView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderExponentialFractionView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderGrabRightsView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderProductView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderRemarkView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderSecondaryHeaderView;
import com.pelbeza.commons.view.FlowLayout;

public final class TaskCardOrderBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * One of two FlowTagView fields. bind fills it from activity_flow_tags_view, while
   * orderFlowTagView comes from order_flow_tag_view.
   */
  @NonNull
  public final FlowTagView activityFlowTagsView;

  @NonNull
  public final TaskCardOrderAddressView addressView;

  @NonNull
  public final TaskCardOrderExponentialFractionView exponentialFractionView;

  /**
   * A plain FlowLayout rather than a FlowTagView, held alongside llOldFlayTagsContainer, which
   * bind finds separately under its own ID.
   */
  @NonNull
  public final FlowLayout flayTags;

  @NonNull
  public final TaskCardOrderGrabRightsView grabRightsView;

  @NonNull
  public final LinearLayout linearBottomItems;

  @NonNull
  public final LinearLayout linearTopItems;

  @NonNull
  public final LinearLayout llOldFlayTagsContainer;

  @NonNull
  public final FlowTagView orderFlowTagView;

  @NonNull
  public final TaskCardOrderCallPhoneView phoneView;

  @NonNull
  public final TaskCardOrderProductView productView;

  @NonNull
  public final TaskCardOrderRemarkView remarkView;

  @NonNull
  public final TaskCardOrderSecondaryHeaderView simpleHeader;

  @NonNull
  public final OrderVoiceCallStatusView voiceCallStatusView;

  /**
   * Stores each argument as given and checks nothing itself. Only bind guarantees that every field
   * is non-null and read from one root.
   */
  public TaskCardOrderBinding(@NonNull LinearLayout rootView,
      @NonNull FlowTagView activityFlowTagsView, @NonNull TaskCardOrderAddressView addressView,
      @NonNull TaskCardOrderExponentialFractionView exponentialFractionView,
      @NonNull FlowLayout flayTags, @NonNull TaskCardOrderGrabRightsView grabRightsView,
      @NonNull LinearLayout linearBottomItems, @NonNull LinearLayout linearTopItems,
      @NonNull LinearLayout llOldFlayTagsContainer, @NonNull FlowTagView orderFlowTagView,
      @NonNull TaskCardOrderCallPhoneView phoneView,
      @NonNull TaskCardOrderProductView productView, @NonNull TaskCardOrderRemarkView remarkView,
      @NonNull TaskCardOrderSecondaryHeaderView simpleHeader,
      @NonNull OrderVoiceCallStatusView voiceCallStatusView) {
    this.rootView = rootView;
    this.activityFlowTagsView = activityFlowTagsView;
    this.addressView = addressView;
    this.exponentialFractionView = exponentialFractionView;
    this.flayTags = flayTags;
    this.grabRightsView = grabRightsView;
    this.linearBottomItems = linearBottomItems;
    this.linearTopItems = linearTopItems;
    this.llOldFlayTagsContainer = llOldFlayTagsContainer;
    this.orderFlowTagView = orderFlowTagView;
    this.phoneView = phoneView;
    this.productView = productView;
    this.remarkView = remarkView;
    this.simpleHeader = simpleHeader;
    this.voiceCallStatusView = voiceCallStatusView;
  }

  @NonNull
  public static TaskCardOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that parent only provides layout params. The explicit
    // addView then attaches the root when requested, which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_task_card_order_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskCardOrderBinding bind(@NonNull View rootView) {
    // Set just before each of the fourteen lookups. If phone_view is absent, the lookups through
    // order_flow_tag_view succeed and the break leaves id at phone_view's ID, so the message names
    // it.
    int id;
    missingId: {
      id = R.id.activity_flow_tags_view;
      // findViewById searches the root and all its descendants and returns the first match. Each
      // ID should therefore appear once within this card, or an unexpected view of the same ID may
      // be bound.
      FlowTagView activityFlowTagsView = rootView.findViewById(id);
      if (activityFlowTagsView == null) {
        break missingId;
      }

      id = R.id.address_view;
      TaskCardOrderAddressView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.exponential_fraction_view;
      TaskCardOrderExponentialFractionView exponentialFractionView = rootView.findViewById(id);
      if (exponentialFractionView == null) {
        break missingId;
      }

      id = R.id.flay_tags;
      FlowLayout flayTags = rootView.findViewById(id);
      if (flayTags == null) {
        break missingId;
      }

      id = R.id.grab_rights_view;
      TaskCardOrderGrabRightsView grabRightsView = rootView.findViewById(id);
      if (grabRightsView == null) {
        break missingId;
      }

      id = R.id.linear_bottom_items;
      LinearLayout linearBottomItems = rootView.findViewById(id);
      if (linearBottomItems == null) {
        break missingId;
      }

      id = R.id.linear_top_items;
      LinearLayout linearTopItems = rootView.findViewById(id);
      if (linearTopItems == null) {
        break missingId;
      }

      // Both ll_old_flay_tags_container and flay_tags are required. Removing either from the
      // layout makes every bind of this card throw.
      id = R.id.ll_old_flay_tags_container;
      LinearLayout llOldFlayTagsContainer = rootView.findViewById(id);
      if (llOldFlayTagsContainer == null) {
        break missingId;
      }

      id = R.id.order_flow_tag_view;
      FlowTagView orderFlowTagView = rootView.findViewById(id);
      if (orderFlowTagView == null) {
        break missingId;
      }

      id = R.id.phone_view;
      TaskCardOrderCallPhoneView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.product_view;
      TaskCardOrderProductView productView = rootView.findViewById(id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.remark_view;
      TaskCardOrderRemarkView remarkView = rootView.findViewById(id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.simple_header;
      TaskCardOrderSecondaryHeaderView simpleHeader = rootView.findViewById(id);
      if (simpleHeader == null) {
        break missingId;
      }

      id = R.id.voice_call_status_view;
      OrderVoiceCallStatusView voiceCallStatusView = rootView.findViewById(id);
      if (voiceCallStatusView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root cast here fails with
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new TaskCardOrderBinding((LinearLayout) rootView, activityFlowTagsView, addressView,
          exponentialFractionView, flayTags, grabRightsView, linearBottomItems, linearTopItems,
          llOldFlayTagsContainer, orderFlowTagView, phoneView, productView, remarkView, simpleHeader,
          voiceCallStatusView);
    }
    // Converts the numeric ID into its package:type/entry name, so the message shows the view's
    // resource name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
