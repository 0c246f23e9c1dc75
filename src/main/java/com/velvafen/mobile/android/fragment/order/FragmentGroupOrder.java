/*
 * Shows the details of one delivery order. onCreate reads the Order from the "extra_order"
 * argument, and onViewCreated fills the bound views with times, addresses, tags, earnings,
 * contacts and two walking distances that arrive asynchronously. The views must be bound to the
 * fields before onViewCreated runs, since it writes to them directly. Tapping the download text
 * loads the order picture, and tapping either route control builds a map intent in route, which
 * launches only after the supplier distance lookup succeeds. The order field is the one piece of
 * state that every method shares.
 */
package com.velvafen.mobile.android.fragment.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLargeImage;
import com.velvafen.mobile.android.activity.LocationMapActivity;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentGroupOrder extends BaseLayoutFragment {
    @InjectView(R.id.flowlayout)
    FlowLayout flowLayout;
    @InjectView(R.id.tv_earnings)
    TextView earningsTV;
    @InjectView(R.id.tv_distance_between_you)
    TextView distanceBetweenYouTV;
    @InjectView(R.id.tv_expect_get_time)
    TextView expectGetTimeTV;

    @InjectView(R.id.tv_supplier_name)
    TextView supplierNameTV;
    @InjectView(R.id.tv_supplier_phone)
    TextView supplierPhoneTV;
    @InjectView(R.id.tv_supplier_cell_phone)
    TextView supplierCellPhoneTV;

    @InjectView(R.id.tv_distance_between)
    TextView distanceBetweenTV;
    @InjectView(R.id.ll_distance_between)
    LinearLayout distanceBetweenLL;
    @InjectView(R.id.tv_receiver_name)
    TextView receiverNameTV;
    @InjectView(R.id.tv_receiver_phone)
    TextView receiverPhoneTV;
    @InjectView(R.id.tv_route_receiver)
    TextView receiverRouteTV;

    @InjectView(R.id.tv_dispatch_desc)
    TextView dispatchDescTV;
    @InjectView(R.id.tv_dispatch_desc_tip)
    TextView dispatchDescTipTV;
    @InjectView(R.id.tv_dispatch_id)
    TextView idTV;
    @InjectView(R.id.tv_dispatch_time)
    TextView timeTV;

    @InjectView(R.id.tv_supplier_shopname)
    TextView supplierShopNameTV;
    @InjectView(R.id.tv_supplier_shopaddress)
    TextView supplierShopAddressTV;
    @InjectView(R.id.tv_address)
    TextView receiverAddressTV;

    @InjectView(R.id.tv_expect_fetch_date)
    TextView expectFetchTimeTV;
    @InjectView(R.id.tv_actual_fetch_time)
    TextView actualFetchTimeTV;
    @InjectView(R.id.tv_actual_finish_time)
    TextView actualFinishTimeTV;

    @InjectView(R.id.ll_upload_picture)
    LinearLayout pictureLL;
    @InjectView(R.id.tv_download_picture)
    TextView downloadTV;
    @InjectView(R.id.iv_order_picture)
    ImageView pictureIV;

    /**
     * Set once in onCreate and read without null checks by every other method, so the
     * "extra_order" argument must hold a serializable Order.
     */
    Order order;

    @Override
    protected int contentView() {
        return R.layout.group_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Order) getArguments().getSerializable("extra_order");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order times are seconds, and multiplying by 1000L gives milliseconds in long arithmetic;
        // for example 1,600,000,000 becomes 1,600,000,000,000.
        expectFetchTimeTV.setText(DateUtil.format1(order.getExpect_fetch_time() * 1000L));
        // A fetch or finish time of 0 or less counts as not yet happened and shows "--" instead of
        // a date.
        actualFetchTimeTV.setText(order.getActual_fetch_time() > 0 ? DateUtil.format1(order.getActual_fetch_time() * 1000L) : "--");
        actualFinishTimeTV.setText(order.getActual_finish_time() > 0 ? DateUtil.format1(order.getActual_finish_time() * 1000L) : "--");

        supplierShopNameTV.setText(order.getSupplier_name());
        supplierShopAddressTV.setText(order.getSupplier_address());
        receiverAddressTV.setText(order.getReceiver_address());

        // This overrides the address set just above: an empty receiver address gets a fixed notice
        // and no route button, and a present address shows the button only when both coordinates
        // are strictly positive (lat 0 or -1 hides it).
        if (TextUtils.isEmpty(order.getReceiver_address())) {
            receiverAddressTV.setText("距发货地3公里内，由商家指定");
            receiverRouteTV.setVisibility(View.GONE);
        } else {
            receiverAddressTV.setText(order.getReceiver_address());
            receiverRouteTV.setVisibility(View.VISIBLE);
            if (order.getReceiver_lat() <= 0 || order.getReceiver_lng() <= 0) {
                receiverRouteTV.setVisibility(View.GONE);
            }
        }

        // Clearing first keeps tags from piling up if the view is filled again; each tag inflates
        // a chip whose background must be a GradientDrawable, and mutate() lets its colour change
        // without tinting other chips that share the same drawable state.
        flowLayout.removeAllViews();
        for (Tag tag : order.getTags()) {
            TextView bagTV = (TextView) View.inflate(getActivity(), R.layout.textview_bag, null);
            bagTV.setText(tag.getName());
            ((GradientDrawable) bagTV.getBackground().mutate()).setColor(Color.parseColor(tag.getColor()));
            flowLayout.addView(bagTV);
        }

        earningsTV.setText(Strings.price(order.getEarnings()) + "元");

        // The supplier distance fills in whenever the lookup calls back; on failure nothing is
        // written, so the text keeps its layout default.
        order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
            @Override
            public void onWalkDistanceSearched(int dis) {
                distanceBetweenYouTV.setText(Order.formatDistance(dis));
            }

            @Override
            public void onSearchFailed() {

            }
        });

        // This test uses == 0 while the route button test uses <= 0, so a negative coordinate such
        // as lat -1 hides the receiver route button but still shows this distance row.
        if (TextUtils.isEmpty(order.getReceiver_address()) || order.getReceiver_lat() == 0 || order.getReceiver_lng() == 0) {
            distanceBetweenLL.setVisibility(View.GONE);
        } else {
            distanceBetweenLL.setVisibility(View.VISIBLE);
            order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int dis) {
                    distanceBetweenTV.setText("相距" + Order.formatDistance(dis));
                }

                @Override
                public void onSearchFailed() {

                }
            });
        }

        supplierNameTV.setText(order.getSupplier_name());
        supplierPhoneTV.setText(order.getSupplier_phone());
        supplierCellPhoneTV.setText(order.getSupplier_mobile());
        // The landline is hidden when empty, but the mobile number is always shown, even if blank.
        supplierPhoneTV.setVisibility(TextUtils.isEmpty(order.getSupplier_phone()) ? View.GONE : View.VISIBLE);

        receiverPhoneTV.setText(order.getReceiver_phone());
        receiverNameTV.setText(order.getReceiver_name());

        dispatchDescTV.setText(order.getOrder_info());
        // The tip under the description is hidden on every order.
        dispatchDescTipTV.setVisibility(View.GONE);

        idTV.setText("任务编号:" + order.getId());
        // Creation time is also in seconds and is formatted through DateUtil.FORMAT1 on a Date,
        // not through format1 as the other times are.
        timeTV.setText("发布时间:" + DateUtil.FORMAT1.format(new Date(order.getCreate_time() * 1000L)));

        // The picture section appears only when the order has a picture URL; the picture itself
        // loads only after the user taps download.
        pictureLL.setPadding(0, 0, 0, 0);
        pictureLL.setVisibility(TextUtils.isEmpty(order.getOrder_picture_url()) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.tv_download_picture)
    void downloadOrderPic() {
        // The download text is hidden at once, so a failed load leaves no way to retry; pictureIV
        // becomes visible only in onSuccess, and onError just shows a toast.
        downloadTV.setVisibility(View.GONE);

        Picasso.with(getActivity()).load(order.getOrder_picture_url()).into(pictureIV, new Callback() {
            @Override
            public void onSuccess() {
                pictureIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                Toasts.shortToast(getActivity(), "加载图片失败！");
            }
        });

        // The full-size viewer opens with the URL string, not the loaded bitmap, so it works even
        // though the listener is set before the load finishes.
        pictureIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityLargeImage.class).putExtra("extra_image", order.getOrder_picture_url()));
            }
        });
    }

    /**
     * Code 1 makes the supplier the chosen location in route.
     */
    @OnClick(R.id.iv_route_supplier)
    void supplierRoute() {
        route(1);
    }

    /**
     * Code 2 makes the receiver the chosen location in route.
     */
    @OnClick(R.id.tv_route_receiver)
    void receiverRoute() {
        route(2);
    }

    /**
     * @param startOrTarget 起点还是终点
     */
    private void route(final int startOrTarget) { // 路线规划
        // The intent always carries both the supplier and receiver points, once through
        // getLaunchIntent and again as plain extras; startOrTarget only decides whose name and
        // phone go into location_name and location_phone, and any value other than 1 or 2 adds no
        // contact.
        final Intent intent = LocationMapActivity.getLaunchIntent(getActivity(),
                new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address()),
                new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address()), startOrTarget, null);
        intent.putExtra("start_lat", order.getSupplier_lat());
        intent.putExtra("start_lng", order.getSupplier_lng());
        intent.putExtra("start_address", order.getSupplier_address());
        intent.putExtra("target_lat", order.getReceiver_lat());
        intent.putExtra("target_lng", order.getReceiver_lng());
        intent.putExtra("target_address", order.getReceiver_address());
        intent.putExtra("startOrTarget", startOrTarget);

        if (startOrTarget == 1) {
            intent.putExtra("location_name", order.getSupplier_name());
            intent.putExtra("location_phone", order.getSupplier_mobile());
        } else if (startOrTarget == 2) {
            intent.putExtra("location_name", order.getReceiver_name());
            intent.putExtra("location_phone", order.getReceiver_phone());
        }

        // Even for the receiver route, the distance added is the supplier's distance from the
        // user. The activity starts only from this callback, so if the search fails the tap does
        // nothing, and each tap starts a new search.
        order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
            @Override
            public void onWalkDistanceSearched(int dis) {
                intent.putExtra("location_distance", Order.formatDistance(dis));
                startActivity(intent);
            }

            @Override
            public void onSearchFailed() {

            }
        });
    }
}
