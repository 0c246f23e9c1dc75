/*
 * Binds an existing view tree whose root is a LinearLayout to 23 typed child fields plus the root.
 * These cover the order detail sections: address, delivery info and records, exception, score,
 * income, product list, remark, phone, navigation, unmanned vehicles and others, with two nested
 * bindings for included layouts. The class offers only bind, so the caller must already hold the
 * inflated root view. bind resolves each id in a fixed order and throws a NullPointerException
 * naming the first one not found; on success every view field is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailActivityGiftView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailAddressView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailChangeWarningView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailDeliveryInfoView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailDeliveryRecordsView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailExceptionView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailExponentialScoreView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailIncomeListView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailModifyAddressView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderInfoView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderKingNaviView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderKingNaviViewSupplier;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailProductListView;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailUnmannedVehiclesView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderCallPhoneView;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderRemarkView;

public final class OrderDetailLayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final OrderDetailActivityGiftView activityGiftView;

  @NonNull
  public final OrderDetailAddressView addressView;

  /**
   * A CardView under id cv_order_find_store_new_btn. The door image below is looked up separately
   * from the root, so its lookup does not depend on where it sits in the tree.
   */
  @NonNull
  public final CardView cvOrderFindStoreNewBtn;

  @NonNull
  public final OrderDetailDeliveryInfoView deliveryInfoView;

  @NonNull
  public final OrderDetailDeliveryRecordsView deliveryRecordsView;

  @NonNull
  public final OrderDetailExceptionView exceptionView;

  /**
   * Typed as OrderDetailExponentialScoreView but looked up under id expect_view; the field name
   * follows the id, not the type.
   */
  @NonNull
  public final OrderDetailExponentialScoreView expectView;

  @NonNull
  public final LinearLayout galleryListView;

  /**
   * goodsLineView and incomeLineView are looked up as plain View with no subtype, so only base
   * View operations such as visibility are available without a cast.
   */
  @NonNull
  public final View goodsLineView;

  @NonNull
  public final View incomeLineView;

  @NonNull
  public final ImageView ivOrderFindStoreNewDoorImg;

  @NonNull
  public final OrderDetailModifyAddressView modifyAddressView;

  @NonNull
  public final OrderDetailIncomeListView orderIncomeView;

  @NonNull
  public final OrderDetailChangeWarningView orderInfoChangeView;

  @NonNull
  public final OrderDetailOrderInfoView orderInfoView;

  @NonNull
  public final OrderDetailOrderKingNaviView orderKingNaviView;

  /**
   * A separate view with its own id from orderKingNaviView; bind requires both to be present.
   */
  @NonNull
  public final OrderDetailOrderKingNaviViewSupplier orderKingNaviViewSupplier;

  @NonNull
  public final TaskCardOrderCallPhoneView phoneView;

  @NonNull
  public final OrderDetailProductListView productListView;

  /**
   * Nested binding for the view with id receipt_no_list_content_detail. The field drops the
   * _detail suffix, so search the layout by that id.
   */
  @NonNull
  public final ReceiptNoListPickDetailBinding receiptNoListContent;

  @NonNull
  public final TaskCardOrderRemarkView remarkView;

  /**
   * Nested binding from TrafficLightTipBinding.bind on the view with id
   * traffic_light_delay_tip_include.
   */
  @NonNull
  public final TrafficLightTipBinding trafficLightDelayTipInclude;

  @NonNull
  public final OrderDetailUnmannedVehiclesView unmannedVehiclesView;

  /**
   * Assigns references only. It is public and performs no null or type checks, so building one
   * directly bypasses the id checks in bind.
   */
  public OrderDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull OrderDetailActivityGiftView activityGiftView,
      @NonNull OrderDetailAddressView addressView, @NonNull CardView cvOrderFindStoreNewBtn,
      @NonNull OrderDetailDeliveryInfoView deliveryInfoView,
      @NonNull OrderDetailDeliveryRecordsView deliveryRecordsView,
      @NonNull OrderDetailExceptionView exceptionView,
      @NonNull OrderDetailExponentialScoreView expectView,
      @NonNull LinearLayout galleryListView, @NonNull View goodsLineView,
      @NonNull View incomeLineView, @NonNull ImageView ivOrderFindStoreNewDoorImg,
      @NonNull OrderDetailModifyAddressView modifyAddressView,
      @NonNull OrderDetailIncomeListView orderIncomeView,
      @NonNull OrderDetailChangeWarningView orderInfoChangeView,
      @NonNull OrderDetailOrderInfoView orderInfoView,
      @NonNull OrderDetailOrderKingNaviView orderKingNaviView,
      @NonNull OrderDetailOrderKingNaviViewSupplier orderKingNaviViewSupplier,
      @NonNull TaskCardOrderCallPhoneView phoneView,
      @NonNull OrderDetailProductListView productListView,
      @NonNull ReceiptNoListPickDetailBinding receiptNoListContent,
      @NonNull TaskCardOrderRemarkView remarkView,
      @NonNull TrafficLightTipBinding trafficLightDelayTipInclude,
      @NonNull OrderDetailUnmannedVehiclesView unmannedVehiclesView) {
    this.rootView = rootView;
    this.activityGiftView = activityGiftView;
    this.addressView = addressView;
    this.cvOrderFindStoreNewBtn = cvOrderFindStoreNewBtn;
    this.deliveryInfoView = deliveryInfoView;
    this.deliveryRecordsView = deliveryRecordsView;
    this.exceptionView = exceptionView;
    this.expectView = expectView;
    this.galleryListView = galleryListView;
    this.goodsLineView = goodsLineView;
    this.incomeLineView = incomeLineView;
    this.ivOrderFindStoreNewDoorImg = ivOrderFindStoreNewDoorImg;
    this.modifyAddressView = modifyAddressView;
    this.orderIncomeView = orderIncomeView;
    this.orderInfoChangeView = orderInfoChangeView;
    this.orderInfoView = orderInfoView;
    this.orderKingNaviView = orderKingNaviView;
    this.orderKingNaviViewSupplier = orderKingNaviViewSupplier;
    this.phoneView = phoneView;
    this.productListView = productListView;
    this.receiptNoListContent = receiptNoListContent;
    this.remarkView = remarkView;
    this.trafficLightDelayTipInclude = trafficLightDelayTipInclude;
    this.unmannedVehiclesView = unmannedVehiclesView;
  }

  @NonNull
  public static OrderDetailLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id, so a missing view can be reported by name.
    int id;
    // Ids are resolved top to bottom in the same order as the fields. A missing view stops the
    // block at its own check, and none of the later ids, including the two includes, are examined.
    missingId: {
      id = R.id.activity_gift_view;
      OrderDetailActivityGiftView activityGiftView = rootView.findViewById(id);
      if (activityGiftView == null) {
        break missingId;
      }

      id = R.id.address_view;
      OrderDetailAddressView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.cv_order_find_store_new_btn;
      CardView cvOrderFindStoreNewBtn = rootView.findViewById(id);
      if (cvOrderFindStoreNewBtn == null) {
        break missingId;
      }

      id = R.id.delivery_info_view;
      OrderDetailDeliveryInfoView deliveryInfoView = rootView.findViewById(id);
      if (deliveryInfoView == null) {
        break missingId;
      }

      id = R.id.delivery_records_view;
      OrderDetailDeliveryRecordsView deliveryRecordsView = rootView.findViewById(id);
      if (deliveryRecordsView == null) {
        break missingId;
      }

      id = R.id.exception_view;
      OrderDetailExceptionView exceptionView = rootView.findViewById(id);
      if (exceptionView == null) {
        break missingId;
      }

      id = R.id.expect_view;
      OrderDetailExponentialScoreView expectView = rootView.findViewById(id);
      if (expectView == null) {
        break missingId;
      }

      id = R.id.gallery_list_view;
      LinearLayout galleryListView = rootView.findViewById(id);
      if (galleryListView == null) {
        break missingId;
      }

      id = R.id.goods_line_view;
      View goodsLineView = rootView.findViewById(id);
      if (goodsLineView == null) {
        break missingId;
      }

      id = R.id.income_line_view;
      View incomeLineView = rootView.findViewById(id);
      if (incomeLineView == null) {
        break missingId;
      }

      id = R.id.iv_order_find_store_new_door_img;
      ImageView ivOrderFindStoreNewDoorImg = rootView.findViewById(id);
      if (ivOrderFindStoreNewDoorImg == null) {
        break missingId;
      }

      id = R.id.modify_address_view;
      OrderDetailModifyAddressView modifyAddressView = rootView.findViewById(id);
      if (modifyAddressView == null) {
        break missingId;
      }

      id = R.id.order_income_view;
      OrderDetailIncomeListView orderIncomeView = rootView.findViewById(id);
      if (orderIncomeView == null) {
        break missingId;
      }

      id = R.id.order_info_change_view;
      OrderDetailChangeWarningView orderInfoChangeView = rootView.findViewById(id);
      if (orderInfoChangeView == null) {
        break missingId;
      }

      id = R.id.order_info_view;
      OrderDetailOrderInfoView orderInfoView = rootView.findViewById(id);
      if (orderInfoView == null) {
        break missingId;
      }

      id = R.id.order_king_navi_view;
      OrderDetailOrderKingNaviView orderKingNaviView = rootView.findViewById(id);
      if (orderKingNaviView == null) {
        break missingId;
      }

      id = R.id.order_king_navi_view_supplier;
      OrderDetailOrderKingNaviViewSupplier orderKingNaviViewSupplier = rootView.findViewById(id);
      if (orderKingNaviViewSupplier == null) {
        break missingId;
      }

      id = R.id.phone_view;
      TaskCardOrderCallPhoneView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.product_list_view;
      OrderDetailProductListView productListView = rootView.findViewById(id);
      if (productListView == null) {
        break missingId;
      }

      id = R.id.receipt_no_list_content_detail;
      // Fetched as a plain View so it can be handed to the nested binding's bind. The null check
      // comes first so that call never receives null.
      View receiptNoListContent = rootView.findViewById(id);
      if (receiptNoListContent == null) {
        break missingId;
      }
      // The include is bound here, between the lookups, so if ReceiptNoListPickDetailBinding.bind
      // throws, remark_view and the later ids are never checked.
      ReceiptNoListPickDetailBinding binding_receiptNoListContent = ReceiptNoListPickDetailBinding.bind(receiptNoListContent);

      id = R.id.remark_view;
      TaskCardOrderRemarkView remarkView = rootView.findViewById(id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.traffic_light_delay_tip_include;
      // Same pattern as the receipt include: check for null first, then pass the view to
      // TrafficLightTipBinding.bind before unmanned_vehicles_view is looked up.
      View trafficLightDelayTipInclude = rootView.findViewById(id);
      if (trafficLightDelayTipInclude == null) {
        break missingId;
      }
      TrafficLightTipBinding binding_trafficLightDelayTipInclude = TrafficLightTipBinding.bind(trafficLightDelayTipInclude);

      id = R.id.unmanned_vehicles_view;
      OrderDetailUnmannedVehiclesView unmannedVehiclesView = rootView.findViewById(id);
      if (unmannedVehiclesView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 23 lookups succeed; a different root type
      // throws ClassCastException rather than the missing-view error.
      return new OrderDetailLayoutBinding((LinearLayout) rootView, activityGiftView, addressView,
          cvOrderFindStoreNewBtn, deliveryInfoView, deliveryRecordsView, exceptionView, expectView,
          galleryListView, goodsLineView, incomeLineView, ivOrderFindStoreNewDoorImg,
          modifyAddressView, orderIncomeView, orderInfoChangeView, orderInfoView,
          orderKingNaviView, orderKingNaviViewSupplier, phoneView, productListView,
          binding_receiptNoListContent, remarkView, binding_trafficLightDelayTipInclude,
          unmannedVehiclesView);
    }
    // Reached only through a break, with id holding the failing lookup. For example, a tree
    // lacking order_info_view yields a message ending in id/order_info_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
