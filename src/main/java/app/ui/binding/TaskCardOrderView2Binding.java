/*
 * Wraps a task card layout rooted in a LinearLayout, exposing ten child views: two FlowTagView
 * instances under different ids, two LinearLayout groups and six custom views. inflate builds the
 * tree, adds it to a parent on request, and passes the root to bind. bind looks up every child by
 * id in a fixed order and throws naming the first one that is absent; otherwise it hands them all
 * to the constructor. The binding only holds references and sets no data on the views.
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
import com.velvafen.mobile.delivery.view.taskcard.views.centers.ConfirmAcceptAddressView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderExponentialFractionView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderGrabRightsView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderProductView2;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderRemarkView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderSecondaryHeaderView;

public final class TaskCardOrderView2Binding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Shares its type with orderFlowTagView; the two are told apart only by the ids bind uses.
   */
  @NonNull
  public final FlowTagView activityFlowTagsView;

  @NonNull
  public final ConfirmAcceptAddressView addressView;

  @NonNull
  public final TaskCardOrderExponentialFractionView exponentialFractionView;

  @NonNull
  public final TaskCardOrderGrabRightsView grabRightsView;

  @NonNull
  public final LinearLayout linearBottomItems;

  @NonNull
  public final LinearLayout linearTopItems;

  @NonNull
  public final FlowTagView orderFlowTagView;

  @NonNull
  public final TaskCardOrderProductView2 productView2;

  @NonNull
  public final TaskCardOrderRemarkView remarkView;

  @NonNull
  public final TaskCardOrderSecondaryHeaderView simpleHeader;

  /**
   * Takes the views in the same order that bind passes them. Swapping the two FlowTagView
   * arguments or the two LinearLayout arguments would still compile but would store the views
   * under the wrong fields.
   */
  public TaskCardOrderView2Binding(@NonNull LinearLayout rootView,
      @NonNull FlowTagView activityFlowTagsView, @NonNull ConfirmAcceptAddressView addressView,
      @NonNull TaskCardOrderExponentialFractionView exponentialFractionView,
      @NonNull TaskCardOrderGrabRightsView grabRightsView,
      @NonNull LinearLayout linearBottomItems, @NonNull LinearLayout linearTopItems,
      @NonNull FlowTagView orderFlowTagView, @NonNull TaskCardOrderProductView2 productView2,
      @NonNull TaskCardOrderRemarkView remarkView,
      @NonNull TaskCardOrderSecondaryHeaderView simpleHeader) {
    this.rootView = rootView;
    this.activityFlowTagsView = activityFlowTagsView;
    this.addressView = addressView;
    this.exponentialFractionView = exponentialFractionView;
    this.grabRightsView = grabRightsView;
    this.linearBottomItems = linearBottomItems;
    this.linearTopItems = linearTopItems;
    this.orderFlowTagView = orderFlowTagView;
    this.productView2 = productView2;
    this.remarkView = remarkView;
    this.simpleHeader = simpleHeader;
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it directly.
   */
  @NonNull
  public static TaskCardOrderView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; the addView call below does the
    // attaching.
    View root = inflater.inflate(R.layout.layout_task_card_order_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout containing all ten ids. A different root type throws ClassCastException
   * at the constructor call, after every lookup has passed.
   */
  @NonNull
  public static TaskCardOrderView2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // For example, if the first four views are found but linear_bottom_items is absent, id still
    // holds that id at the break, so the message names it and the six later lookups are skipped.
    missingId: {
      id = R.id.activity_flow_tags_view;
      FlowTagView activityFlowTagsView = rootView.findViewById(id);
      if (activityFlowTagsView == null) {
        break missingId;
      }

      id = R.id.address_view;
      ConfirmAcceptAddressView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.exponential_fraction_view;
      TaskCardOrderExponentialFractionView exponentialFractionView = rootView.findViewById(id);
      if (exponentialFractionView == null) {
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

      id = R.id.order_flow_tag_view;
      FlowTagView orderFlowTagView = rootView.findViewById(id);
      if (orderFlowTagView == null) {
        break missingId;
      }

      id = R.id.product_view2;
      TaskCardOrderProductView2 productView2 = rootView.findViewById(id);
      if (productView2 == null) {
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

      // Reached only once every lookup has returned a view.
      return new TaskCardOrderView2Binding((LinearLayout) rootView, activityFlowTagsView,
          addressView, exponentialFractionView, grabRightsView, linearBottomItems, linearTopItems,
          orderFlowTagView, productView2, remarkView, simpleHeader);
    }
    // Turns the numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
