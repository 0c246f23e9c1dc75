/*
 * Collects the twenty-nine child views of the order-detail address layout under one
 * constraint-layout root, so the screen can update them without repeated searches. The views
 * include the guide and find-store cards, the send and receive markers, the router rows, and the
 * address, name and distance texts. inflate creates the layout and passes its root to bind. bind
 * looks up the ids in the same order as the constructor's parameters and the field declarations,
 * and stops at the first one that is absent. All fields are final, so a view replaced in the tree
 * later is not reflected in the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;

public final class OrderDetailAddressBinding {
  /**
   * Field names differ from their ids; for example, card_view_delivery_guide becomes
   * deliveryGuideCard. When matching a field to the layout, go by the id used in bind, not by the
   * field name.
   */
  public final CardView deliveryGuideCard;

  public final CardView findStoreCard;

  public final LinearLayout circleCenter;

  public final CardView circleReceive;

  public final CardView circleSend;

  public final AppCompatImageView deliverRouterIcon;

  public final ImageView deliveryGuideIcon;

  public final AppCompatImageView difficultAddressWarnIcon;

  public final ImageView findStoreIcon;

  public final AppCompatImageView sendRouterIcon;

  public final ConstraintLayout deliverAddressTitleLayout;

  public final LinearLayout deliverRouterLayout;

  public final LinearLayout deliveryGuideContainer;

  public final LinearLayout findStoreGuideContainer;

  public final LinearLayout sendRouterLayout;

  public final AppCompatTextView circleReceiveText;

  public final AppCompatTextView circleSendText;

  public final AppCompatTextView deliverAddressText;

  /**
   * This field is read from tv_deliver_address_deprecate. Like pickupAddressDeprecatedText, it is
   * still required, so removing that view from the layout makes bind throw.
   */
  public final AppCompatTextView deliverAddressDeprecatedText;

  public final AppCompatTextView deliverNameText;

  public final AppCompatTextView deliverRouterText;

  public final TextView deliveryGuideText;

  public final AppCompatTextView distanceText;

  public final AppCompatTextView distanceUnitText;

  public final TextView findStoreGuideText;

  public final AppCompatTextView pickupAddressText;

  public final AppCompatTextView pickupAddressDeprecatedText;

  public final AppCompatTextView pickupNameText;

  public final AppCompatTextView sendRouterText;

  public final ConstraintLayout root;

  public OrderDetailAddressBinding(ConstraintLayout root, CardView deliveryGuideCard,
      CardView findStoreCard, LinearLayout circleCenter, CardView circleReceive,
      CardView circleSend, AppCompatImageView deliverRouterIcon, ImageView deliveryGuideIcon,
      AppCompatImageView difficultAddressWarnIcon, ImageView findStoreIcon,
      AppCompatImageView sendRouterIcon, ConstraintLayout deliverAddressTitleLayout,
      LinearLayout deliverRouterLayout, LinearLayout deliveryGuideContainer,
      LinearLayout findStoreGuideContainer, LinearLayout sendRouterLayout,
      AppCompatTextView circleReceiveText, AppCompatTextView circleSendText,
      AppCompatTextView deliverAddressText, AppCompatTextView deliverAddressDeprecatedText,
      AppCompatTextView deliverNameText, AppCompatTextView deliverRouterText,
      TextView deliveryGuideText, AppCompatTextView distanceText, AppCompatTextView distanceUnitText,
      TextView findStoreGuideText, AppCompatTextView pickupAddressText,
      AppCompatTextView pickupAddressDeprecatedText, AppCompatTextView pickupNameText,
      AppCompatTextView sendRouterText) {
    this.root = root;
    this.deliveryGuideCard = deliveryGuideCard;
    this.findStoreCard = findStoreCard;
    this.circleCenter = circleCenter;
    this.circleReceive = circleReceive;
    this.circleSend = circleSend;
    this.deliverRouterIcon = deliverRouterIcon;
    this.deliveryGuideIcon = deliveryGuideIcon;
    this.difficultAddressWarnIcon = difficultAddressWarnIcon;
    this.findStoreIcon = findStoreIcon;
    this.sendRouterIcon = sendRouterIcon;
    this.deliverAddressTitleLayout = deliverAddressTitleLayout;
    this.deliverRouterLayout = deliverRouterLayout;
    this.deliveryGuideContainer = deliveryGuideContainer;
    this.findStoreGuideContainer = findStoreGuideContainer;
    this.sendRouterLayout = sendRouterLayout;
    this.circleReceiveText = circleReceiveText;
    this.circleSendText = circleSendText;
    this.deliverAddressText = deliverAddressText;
    this.deliverAddressDeprecatedText = deliverAddressDeprecatedText;
    this.deliverNameText = deliverNameText;
    this.deliverRouterText = deliverRouterText;
    this.deliveryGuideText = deliveryGuideText;
    this.distanceText = distanceText;
    this.distanceUnitText = distanceUnitText;
    this.findStoreGuideText = findStoreGuideText;
    this.pickupAddressText = pickupAddressText;
    this.pickupAddressDeprecatedText = pickupAddressDeprecatedText;
    this.pickupNameText = pickupNameText;
    this.sendRouterText = sendRouterText;
  }

  public static OrderDetailAddressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps bind working on the layout's own
    // root in both cases. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_order_detail_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OrderDetailAddressBinding bind(View rootView) {
    int id;
    // Lookups are sorted alphabetically by resource name: card, circle, iv, ll, then tv. Keeping
    // that order when adding a view keeps the first-missing-view reporting predictable.
    missingId: {
      id = R.id.card_view_delivery_guide;
      CardView deliveryGuideCard = rootView.findViewById(id);
      if (deliveryGuideCard == null) {
        break missingId;
      }

      id = R.id.card_view_find_store;
      CardView findStoreCard = rootView.findViewById(id);
      if (findStoreCard == null) {
        break missingId;
      }

      id = R.id.circle_center;
      LinearLayout circleCenter = rootView.findViewById(id);
      if (circleCenter == null) {
        break missingId;
      }

      id = R.id.circle_receive;
      CardView circleReceive = rootView.findViewById(id);
      if (circleReceive == null) {
        break missingId;
      }

      id = R.id.circle_send;
      CardView circleSend = rootView.findViewById(id);
      if (circleSend == null) {
        break missingId;
      }

      id = R.id.iv_deliver_router;
      AppCompatImageView deliverRouterIcon = rootView.findViewById(id);
      if (deliverRouterIcon == null) {
        break missingId;
      }

      // The guide and find-store icons are plain ImageView, while the router and warning icons are
      // AppCompatImageView. The generic findViewById result is cast to the declared type at
      // assignment, so a view of an incompatible class throws ClassCastException here.
      id = R.id.iv_delivery_guide;
      ImageView deliveryGuideIcon = rootView.findViewById(id);
      if (deliveryGuideIcon == null) {
        break missingId;
      }

      id = R.id.iv_difficult_address_warn;
      AppCompatImageView difficultAddressWarnIcon = rootView.findViewById(id);
      if (difficultAddressWarnIcon == null) {
        break missingId;
      }

      id = R.id.iv_find_store;
      ImageView findStoreIcon = rootView.findViewById(id);
      if (findStoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_send_router;
      AppCompatImageView sendRouterIcon = rootView.findViewById(id);
      if (sendRouterIcon == null) {
        break missingId;
      }

      // The ll_deliver_address_title view is assigned to a ConstraintLayout, so the layout must
      // declare a ConstraintLayout (or a subclass) under that id, or the assignment throws
      // ClassCastException.
      id = R.id.ll_deliver_address_title;
      ConstraintLayout deliverAddressTitleLayout = rootView.findViewById(id);
      if (deliverAddressTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_deliver_router;
      LinearLayout deliverRouterLayout = rootView.findViewById(id);
      if (deliverRouterLayout == null) {
        break missingId;
      }

      id = R.id.ll_delivery_guide_container;
      LinearLayout deliveryGuideContainer = rootView.findViewById(id);
      if (deliveryGuideContainer == null) {
        break missingId;
      }

      id = R.id.ll_find_store_guide_container;
      LinearLayout findStoreGuideContainer = rootView.findViewById(id);
      if (findStoreGuideContainer == null) {
        break missingId;
      }

      id = R.id.ll_send_router;
      LinearLayout sendRouterLayout = rootView.findViewById(id);
      if (sendRouterLayout == null) {
        break missingId;
      }

      id = R.id.tv_circle_receive;
      AppCompatTextView circleReceiveText = rootView.findViewById(id);
      if (circleReceiveText == null) {
        break missingId;
      }

      id = R.id.tv_circle_send;
      AppCompatTextView circleSendText = rootView.findViewById(id);
      if (circleSendText == null) {
        break missingId;
      }

      // tv_deliver_address, tv_pickup_address and tv_pickup_name are also used by the
      // confirm-accept binding. Each search covers only rootView and its descendants, so each
      // binding gets the views of its own tree.
      id = R.id.tv_deliver_address;
      AppCompatTextView deliverAddressText = rootView.findViewById(id);
      if (deliverAddressText == null) {
        break missingId;
      }

      id = R.id.tv_deliver_address_deprecate;
      AppCompatTextView deliverAddressDeprecatedText = rootView.findViewById(id);
      if (deliverAddressDeprecatedText == null) {
        break missingId;
      }

      id = R.id.tv_deliver_name;
      AppCompatTextView deliverNameText = rootView.findViewById(id);
      if (deliverNameText == null) {
        break missingId;
      }

      id = R.id.tv_deliver_router_text;
      AppCompatTextView deliverRouterText = rootView.findViewById(id);
      if (deliverRouterText == null) {
        break missingId;
      }

      id = R.id.tv_delivery_guide;
      TextView deliveryGuideText = rootView.findViewById(id);
      if (deliveryGuideText == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      AppCompatTextView distanceText = rootView.findViewById(id);
      if (distanceText == null) {
        break missingId;
      }

      // tv_distance and tv_distance_unit are separate required views, so a layout that merges the
      // number and unit into one text would break bind at tv_distance_unit.
      id = R.id.tv_distance_unit;
      AppCompatTextView distanceUnitText = rootView.findViewById(id);
      if (distanceUnitText == null) {
        break missingId;
      }

      id = R.id.tv_find_store_guide;
      TextView findStoreGuideText = rootView.findViewById(id);
      if (findStoreGuideText == null) {
        break missingId;
      }

      id = R.id.tv_pickup_address;
      AppCompatTextView pickupAddressText = rootView.findViewById(id);
      if (pickupAddressText == null) {
        break missingId;
      }

      id = R.id.tv_pickup_address_deprecate;
      AppCompatTextView pickupAddressDeprecatedText = rootView.findViewById(id);
      if (pickupAddressDeprecatedText == null) {
        break missingId;
      }

      id = R.id.tv_pickup_name;
      AppCompatTextView pickupNameText = rootView.findViewById(id);
      if (pickupNameText == null) {
        break missingId;
      }

      id = R.id.tv_send_router_text;
      AppCompatTextView sendRouterText = rootView.findViewById(id);
      if (sendRouterText == null) {
        break missingId;
      }

      // This return is reached only after all twenty-nine lookups succeed. The cast of rootView to
      // ConstraintLayout is the last check, so a wrong root type surfaces only when every child is
      // present.
      return new OrderDetailAddressBinding((ConstraintLayout) rootView, deliveryGuideCard,
          findStoreCard, circleCenter, circleReceive, circleSend, deliverRouterIcon,
          deliveryGuideIcon, difficultAddressWarnIcon, findStoreIcon, sendRouterIcon,
          deliverAddressTitleLayout, deliverRouterLayout, deliveryGuideContainer,
          findStoreGuideContainer, sendRouterLayout, circleReceiveText, circleSendText,
          deliverAddressText, deliverAddressDeprecatedText, deliverNameText, deliverRouterText,
          deliveryGuideText, distanceText, distanceUnitText, findStoreGuideText, pickupAddressText,
          pickupAddressDeprecatedText, pickupNameText, sendRouterText);
    }
    // id holds the last id assigned before the break. For example, if only tv_send_router_text is
    // absent, twenty-eight lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
