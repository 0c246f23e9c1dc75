/*
 * Shows one order as a list row: supplier name and address, receiver address, an optional message
 * line and two distance labels. init inflates the row layout into this vertical LinearLayout and
 * binds the fields. update must run before updateDistance, because updateDistance reads the stored
 * order. update fills in the text and shows or hides the supplier-distance label. updateDistance
 * writes a first distance text and may start an asynchronous walk-distance lookup; its result is
 * applied only if the row still shows the same order, and the adapter is notified only when the
 * text really changed.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.utils.AddressUtil;
import app.page.adapter.ModelAdapter;

public class OrderItemView extends LinearLayout {
    /**
     * Only stored and returned here; false until setIsInOrderGroup is called.
     */
    private boolean isInOrderGroup = false;

    public OrderItemView(Context context) {
        super(context);
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the bind call below finds the layout's children by
        // id.
        View.inflate(getContext(), R.layout.view_item_order, this);
        ButterKnife.bind(this);

    }

    @BindView(R.id.distance_between_you_tv)
    TextView distanceBetweenYouTV;
    @BindView(R.id.distance_between_supplier_tv)
    TextView distanceBetweenSupplierTV;
    @BindView(R.id.supplier_shop_name_tv)
    TextView supplierShopNameTV;
    @BindView(R.id.supplier_shop_address_tv)
    TextView supplierShopAddressTV;
    @BindView(R.id.receiver_address_tv)
    TextView receiverAddressTV;
    @BindView(R.id.order_words_tv)
    TextView orderWordsTV;

    /**
     * The order on screen now; update replaces it, and the distance callbacks compare against it
     * by identity.
     */
    Order order;


    /**
     * Hides both distance labels; a later update can show the supplier label again, but nothing
     * here shows the distance-to-you label again.
     */
    public void hideDistanceView() {
        distanceBetweenYouTV.setVisibility(View.GONE);
        distanceBetweenSupplierTV.setVisibility(View.GONE);
    }

    public void update(Order order) {
        this.order = order;

        supplierShopNameTV.setText(order.getSupplier_name());
        supplierShopAddressTV.setText(order.getSupplier_address());
        // A null or empty receiver address shows fixed text saying the merchant chooses the
        // receiver within 3 km of the shipping point.
        if (TextUtils.isEmpty(order.getReceiver_address())) {
            receiverAddressTV.setText("距发货地3公里内，由商家指定");
        } else {
            receiverAddressTV.setText(order.getReceiver_address());
        }

        // The supplier-distance label needs a receiver address and nonzero coordinates; a latitude
        // or longitude of exactly 0 counts as unknown and hides the label.
        if (TextUtils.isEmpty(order.getReceiver_address()) || order.getReceiver_lat() ==0 || order.getReceiver_lng() == 0) {
            distanceBetweenSupplierTV.setVisibility(View.GONE);
        } else {
            distanceBetweenSupplierTV.setVisibility(View.VISIBLE);
        }

        // The message gets a fixed prefix; a null or empty message hides the line.
        if (!TextUtils.isEmpty(order.getOrder_info())) {
            orderWordsTV.setText("捎话："+order.getOrder_info());
            orderWordsTV.setVisibility(View.VISIBLE);
        } else {
            orderWordsTV.setVisibility(View.GONE);
        }
    }

    public void updateDistance(final ModelAdapter adapter) {
        // Kept so the callbacks can tell whether the row was given another order before the lookup
        // finished.
        final Order requestOrder = order;
        if (this.order.showDistanceBetween() || order.isSameCityOrder()) {
            // Shows the order's current distance to the shipping point at once; when the receiver
            // distance is still 0 or less, an asynchronous lookup updates it.
            distanceBetweenSupplierTV.setText("距发货" + Order.formatDistance(order.distanceBetween()));
            if (order.getReceiver_distance() <= 0.0f) {
                order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                    @Override
                    public void onWalkDistanceSearched(int distance) {
                        // The row may have been rebound to another order meanwhile.
                        if (requestOrder != OrderItemView.this.order) {
                            return;
                        }
                        String precious = distanceBetweenSupplierTV.getText().toString();
                        distanceBetweenSupplierTV.setText("距发货" + Order.formatDistance(distance));
                        // Notifying only on a real text change avoids refreshing the list when the
                        // lookup returns the value already shown; a null adapter skips the
                        // notification.
                        if (!precious.equals(distanceBetweenSupplierTV.getText().toString()) && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSearchFailed() {
                    }
                });
            }
        } else {
            // Clears text that an earlier order may have left in this reused row.
            distanceBetweenSupplierTV.setText("");
        }


        if (this.order.showSupplierDistanceBetweenYou() || order.isSameCityOrder()) {
            // This lookup starts on every call, unlike the supplier-distance lookup, which waits
            // on the receiver distance.
            distanceBetweenYouTV.setText("距你" + Order.formatDistance(order.supplierDistanceBetweenYou().floatValue()));
            this.order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int distance) {
                    // Same check for a changed order as in the supplier-distance callback.
                    if (requestOrder != OrderItemView.this.order) {
                        return;
                    }
                    String precious = distanceBetweenYouTV.getText().toString();
                    distanceBetweenYouTV.setText("距你" + Order.formatDistance(distance));
                    if (!precious.equals(distanceBetweenYouTV.getText().toString()) && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSearchFailed() {

                }
            });
        } else {
            distanceBetweenYouTV.setText("");

        }
    }

    /**
     * 是否是在订单组中使用
     */
    public boolean isInOrderGroup() {
        return isInOrderGroup;
    }

    public void setIsInOrderGroup(boolean isInOrderGroup) {
        this.isInOrderGroup = isInOrderGroup;
    }
}
