/*
 * Binds one list row for a ZalnoDorOrder batch inside TaskListAdapter. The row shows a header with
 * batch number, total income and time limit, the supplier and receiver addresses with two distance
 * readouts, an optional contact warning panel, and one inflated child row per order in the batch.
 * update stores the first entry of getOrder_list() in the order field; setAddressInfo and
 * setWarningTip read that order, while setPriceAndTime reads batch-level fields of zalnoDorOrder.
 * init must run before update because the child rows are inflated with the Activity that init
 * stores. Distances not yet known are requested asynchronously, and each distance TextView's tag
 * records the order it was last bound to.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.DeliveryContact;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.R;

import app.marker.TrackedAction;
import app.task.view.OrderActionListener;
import app.land.task.list.TaskListAdapter;
import app.util3.AppContextHolder;
import app.util3.DistanceFormatter;
import app.util3.ViewUtils;

@TrackedAction
public class LandMyTaskDelivering3TongViewHolder extends TaskListAdapter.TaskViewHolder<ZalnoDorOrder> {
    @BindView(R.id.ll_land_item_delivering_3tong_info) public LinearLayout llLandItemDelivering3TongHeaderContainer;
    /**
     * Holds the per-order child rows; update empties it and refills it on every bind, so a
     * recycled row never keeps children from a previous batch.
     */
    @BindView(R.id.ll_land_item_delivering_order_container) public LinearLayout llLandItemDeliveringContainer;
    @BindView(R.id.ll_land_delivering_list_address) public LinearLayout llLandItemDeliveringAddress;

    @BindView(R.id.tv_land_item_delivering_3tong_no) public TextView tv3TongNo;
    @BindView(R.id.tv_land_item_delivering_3tong_total_income) public TextView tv3TongTotalInCome;
    @BindView(R.id.tv_land_item_delivering_3tong_total_income_tip) public TextView tv3TongTotalInComeDes;
    @BindView(R.id.tv_land_item_delivering_3tong_time_limit) public TextView tv3TongTimeLimit;
    @BindView(R.id.tv_land_item_delivering_3tong_soon_over_time) public TextView tv3TongTimeSoonOverTime;
    @BindView(R.id.tv_land_item_delivering_3tong_tips) public TextView tv3TongOrderRemark;
    @BindView(R.id.distance_between_you_tv) public TextView distanceBetweenYouTV;
    @BindView(R.id.distance_between_supplier_tv) public TextView distanceBetweenSupplierTV;
    @BindView(R.id.supplier_shop_name_tv) public TextView supplierShopNameTV;
    @BindView(R.id.supplier_shop_address_tv) public TextView supplierShopAddressTV;
    @BindView(R.id.receiver_address_tv) public TextView receiverAddressTV;
    @BindView(R.id.receiver_detail_tv) public TextView receiverDetailTv;

    /**
     * Shows an icon chosen from getUnique_label_type(); it is hidden for any label type not listed
     * in setAddressInfo's switch.
     */
    @BindView(R.id.iv_order_label) public ImageView ivOrderLabel;

    @BindView(R.id.view_divider_address_bottom) public View viewAddressBottomDivider;


    /**
     * Panel shown only when the first order's delivery contact type is "1" or "2"; otherwise it is
     * hidden.
     */
    @BindView(R.id.ll_land_delivering_3tong_warning_tip) public LinearLayout layoutWarningTip;
    @BindView(R.id.ll_land_delivering_3tong_warning_tip_title) public LinearLayout layoutWarningTitle;
    @BindView(R.id.tv_land_delivering_3tong_warning_tip_title) public TextView tvWarningTitle;
    @BindView(R.id.tv_land_delivering_3tong_warning_tip_content) public TextView tvWarningContent;

    /**
     * Batch last passed to update, read by setPriceAndTime.
     */
    private ZalnoDorOrder zalnoDorOrder;
    private Activity activity;
    private OrderActionListener orderAction;

    /**
     * First order of the batch, the source for the address, distance, label and warning sections.
     */
    private Order order;

    @Override
    public void update(ZalnoDorOrder data, int position, TaskListAdapter<ZalnoDorOrder> adapter) {
        zalnoDorOrder = data;
        try {
            // A null or empty order list makes this throw; the exception is printed and update
            // returns before any view is touched, so the row keeps whatever a previous bind left
            // in it.
            order = zalnoDorOrder.getOrder_list().get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The three header sections must run after order is set above, since setAddressInfo and
        // setWarningTip dereference it.
        setPriceAndTime();

        setAddressInfo();

        setWarningTip();

        llLandItemDeliveringContainer.removeAllViews();

        for (int i = 0; i < zalnoDorOrder.getOrder_list().size(); i++) {
            Order order1 = zalnoDorOrder.getOrder_list().get(i);
            // Every child order is flagged as part of this batch before it is handed to its own
            // holder.
            order1.is3TOrder = true;
            // Uses the Activity captured in init; a fresh child layout and holder are created for
            // each order on every bind, nothing is reused.
            View view = View.inflate(activity, R.layout.item_land_delivering_3tong_child, null);
            LandMyTaskDelivering3TongChildViewHolder taskViewHolder = new LandMyTaskDelivering3TongChildViewHolder();
            // The child holder's fields must be bound to the inflated view before its init and
            // update read them.
            ButterKnife.bind(taskViewHolder, view);
            taskViewHolder.init(view);
            // The child gets its index in the batch and no adapter.
            taskViewHolder.update(order1, i, null);
            llLandItemDeliveringContainer.addView(view);
        }
    }

    /**
     * The receiver line depends on order status: for statuses 2 and 3 a non-empty receiver name
     * goes on a one-line label with the address in a second view, and otherwise only the address
     * is shown on up to two lines. Distances are shown for every status except 10 and 41, and the
     * label icon follows the unique label type.
     */
    private void setAddressInfo() {
        llLandItemDeliveringAddress.setVisibility(View.VISIBLE);
        supplierShopNameTV.setText(order.getSupplier_name());
        supplierShopAddressTV.setText(order.getSupplier_address());
        switch (order.getOrder_status()) {
            case 2:
            case 3:
                if (TextUtils.isEmpty(order.getReceiver_name())) {
                    if (TextUtils.isEmpty(order.getReceiver_address())) {
                        receiverAddressTV.setText("");
                    } else {
                        receiverAddressTV.setText(order.getReceiver_address());
                    }
                    // Maximum line count and detail visibility are set on every path because the
                    // views are recycled between rows.
                    receiverAddressTV.setMaxLines(2);
                    receiverDetailTv.setVisibility(View.GONE);
                } else {
                    receiverAddressTV.setMaxLines(1);
                    receiverAddressTV.setText(order.getReceiver_name());
                    if (TextUtils.isEmpty(order.getReceiver_address())) {
                        receiverDetailTv.setVisibility(View.GONE);
                    } else {
                        receiverDetailTv.setText(order.getReceiver_address());
                        receiverDetailTv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                if (TextUtils.isEmpty(order.getReceiver_address())) {
                    receiverAddressTV.setText("");
                } else {
                    receiverAddressTV.setText(order.getReceiver_address());
                }
                receiverAddressTV.setMaxLines(2);
                receiverDetailTv.setVisibility(View.GONE);
        }
        // Statuses 10 and 41 hide both distance readouts; all other statuses show them.
        if (order.getOrder_status() != 10 &&
                order.getOrder_status() != 41) {
            distanceBetweenSupplierTV.setVisibility(View.VISIBLE);
            // The tag is the order id itself, which the callback below unboxes as a long to match
            // against the order it was started for.
            distanceBetweenSupplierTV.setTag(order.getId());
            float distance = order.distanceBetween();
            // A positive value is treated as already known; zero or less shows the calculating
            // text and starts an asynchronous lookup.
            if (distance > 0) {
                distanceBetweenSupplierTV.setText(DistanceFormatter.formatDistance(distance));
            } else {
                distanceBetweenSupplierTV.setText(AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.route_distance_calculating));
                final Order supplierOrder = order;
                supplierOrder.distanceBetween(distance1 -> {
                    // ignore the result if the view has been rebound to another order meanwhile
                    long orderId = (long) distanceBetweenSupplierTV.getTag();
                    if (orderId == supplierOrder.getId()) {
                        // The computed distance is stored back on the order, but the text is only
                        // replaced when it is positive; otherwise the calculating text stays.
                        supplierOrder.setReceiver_distance(distance1);
                        if (distance1 > 0) {
                            distanceBetweenSupplierTV.setText(DistanceFormatter.formatDistance(distance1));
                        }
                    }
                });
            }

            distanceBetweenYouTV.setVisibility(View.VISIBLE);
            // This tag is the id with a text suffix, a String, so it never equals the supplier tag
            // and the callback compares strings rather than a long.
            distanceBetweenYouTV.setTag(order.getId() + "distanceBetweenYou");
            float distanceBetweenYouAndSupplierTemp = order.supplierDistanceBetweenYou();
            if (distanceBetweenYouAndSupplierTemp > 0) {
                // Stores the value the order already reported, and paints it in the highlight
                // colour.
                order.setDistanceBetweenYouAndSupplier(distanceBetweenYouAndSupplierTemp);
                distanceBetweenYouTV.setText(DistanceFormatter.formatDistance(distanceBetweenYouAndSupplierTemp));
                distanceBetweenYouTV.setTextColor(convertView.getResources().getColor(R.color.red_ff6600));
            } else {
                distanceBetweenYouTV.setText(AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.route_distance_calculating));
                final Order youOrder = order;
                youOrder.supplierDistanceBetweenYou(distanceBetweenYouAndSupplierTemp1 -> {
                    // ignore the result if the view has been rebound to another order meanwhile
                    String orderId = (String) distanceBetweenYouTV.getTag();
                    if ((youOrder.getId() + "distanceBetweenYou").equals(orderId)) {
                        youOrder.setDistanceBetweenYouAndSupplier(distanceBetweenYouAndSupplierTemp1);
                        // A non-positive result shows "..." in gray instead of a distance; a
                        // positive one is formatted and shown in the highlight colour, e.g. 0
                        // gives "..." and any value above 0 gives the formatted distance.
                        distanceBetweenYouTV.setText(distanceBetweenYouAndSupplierTemp1 <= 0 ? "..." : DistanceFormatter.formatDistance(distanceBetweenYouAndSupplierTemp1));
                        distanceBetweenYouTV.setTextColor(distanceBetweenYouAndSupplierTemp1 <= 0 ?
                                convertView.getResources().getColor(R.color.gray_999999) : convertView.getResources().getColor(R.color.red_ff6600));
                    }
                });

            }

        } else {
            distanceBetweenSupplierTV.setVisibility(View.GONE);
            distanceBetweenYouTV.setVisibility(View.GONE);
        }

        // Made visible first so a view hidden by an earlier bind comes back; the default branch
        // below hides it again for unlisted label types.
        ivOrderLabel.setVisibility(View.VISIBLE);

        switch (order.getUnique_label_type()) {
            case 5:
                ivOrderLabel.setImageResource(R.drawable.icon_special);
                break;
            case 3:
                ivOrderLabel.setImageResource(R.drawable.icon_jd_after_service);
                break;
            case 4:
                ivOrderLabel.setImageResource(R.drawable.icon_carload);
                break;
            case 9:
                ivOrderLabel.setImageResource(R.drawable.icon_direct_deliver);
                break;
            case 7:
                ivOrderLabel.setImageResource(R.drawable.icon_unique);
                break;
            case 6:
                ivOrderLabel.setImageResource(R.drawable.icon_accurate_fetch_tag);
                break;
            case 1:
                ivOrderLabel.setImageResource(R.drawable.icon_direct_order);
                break;
            case 8:
                ivOrderLabel.setImageResource(R.drawable.icon_recycle_order);
                break;
            case 2:
                ivOrderLabel.setImageResource(R.drawable.icon_order_set);
                break;
            default:
                ivOrderLabel.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Fills the batch header. When the current Transporter asks to hide income the total reads "¥
     * ***" and its caption is hidden; with a null total it reads just "¥". With an empty time
     * limit string both time views are hidden. A soon-overtime flag of 1 shows the string in the
     * dedicated view; otherwise the regular view shows it, red when the string contains "超时" and
     * orange when it does not.
     */
    private void setPriceAndTime() {
        tv3TongNo.setText("三同单号：" + zalnoDorOrder.getBatch_no());

        // Transporter.get() is checked for null so income is shown when no transporter is
        // available.
        boolean shouldHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        String total_price_tv = shouldHideIncome ? " ***" :
                        zalnoDorOrder.getTotal_price() == null ? "" : zalnoDorOrder.getTotal_price().toString();
        tv3TongTotalInCome.setText("¥" + total_price_tv);
        if (shouldHideIncome) {
            tv3TongTotalInComeDes.setVisibility(View.GONE);
        } else {
            tv3TongTotalInComeDes.setVisibility(View.VISIBLE);
        }

        tv3TongOrderRemark.setText(zalnoDorOrder.getBatch_remark());

        String order_time_limit_string = zalnoDorOrder.getOrder_time_limit_string();
        if (TextUtils.isEmpty(order_time_limit_string)) {
            ViewUtils.hide(tv3TongTimeLimit);
            ViewUtils.hide(tv3TongTimeSoonOverTime);

        } else {
            // Exactly one of the two time views is visible here, chosen by the flag; any flag
            // value other than 1 uses the regular view.
            if (zalnoDorOrder.getSoon_overtime_flag() == 1) {
                ViewUtils.hide(tv3TongTimeLimit);
                ViewUtils.show(tv3TongTimeSoonOverTime);
                tv3TongTimeSoonOverTime.setText(order_time_limit_string);
            } else {
                ViewUtils.show(tv3TongTimeLimit);
                ViewUtils.hide(tv3TongTimeSoonOverTime);
                if (!TextUtils.isEmpty(order_time_limit_string) && order_time_limit_string.contains("超时")) {
                    tv3TongTimeLimit.setTextColor(convertView.getResources().getColor(R.color.red_ea413a));
                } else {
                    tv3TongTimeLimit.setTextColor(convertView.getResources().getColor(R.color.orange_ff7d00));
                }
                tv3TongTimeLimit.setText(order_time_limit_string);
            }
        }

    }

    @Override
    public void init(View view) {
        super.init(view);
        activity = (Activity) view.getContext();
        if (activity instanceof OrderActionListener)
            orderAction = (OrderActionListener) activity;
    }

    /**
     * Styles the header from the first order's delivery contact: type "1" gets the warning card
     * and red text, type "2" the common card and blue text, and any other type or a missing
     * contact hides the panel with a white header. For types 1 and 2, an empty title or content
     * falls back to a string resource.
     */
    private void setWarningTip() {
        DeliveryContact delivery_contact = order.getDelivery_contact();

        // Hidden up front and shown again only in the branches without a warning panel, so the
        // divider and the panel never appear together.
        viewAddressBottomDivider.setVisibility(View.GONE);
        if (delivery_contact != null) {
            String temp = delivery_contact.getDelivery_contact_type();
            String title = delivery_contact.getDelivery_contact_title();
            String content = delivery_contact.getDelivery_contact_content();
            if ("1".equals(temp)) {//特殊订单
                llLandItemDelivering3TongHeaderContainer.setBackgroundResource(R.drawable.bg_order_card_warning);
                ViewUtils.show(layoutWarningTip);
                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_special_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_r1);
                if (!TextUtils.isEmpty(title)) {
                    tvWarningTitle.setText(title);
                } else {
                    tvWarningTitle.setText(AppContextHolder.getContext().getString(R.string.special_warning_order));
                }
                tvWarningContent.setTextColor(convertView.getContext().getResources().getColor(R.color.red_ff3729));
                if (!TextUtils.isEmpty(content)) {
                    tvWarningContent.setText(content);
                } else {
                    tvWarningContent.setText(AppContextHolder.getContext().getString(R.string.special_warning_order_tips));
                }
            } else if ("2".equals(temp)) {//普通订单
                llLandItemDelivering3TongHeaderContainer.setBackgroundResource(R.drawable.bg_order_card_common);
                ViewUtils.show(layoutWarningTip);
                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_common_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_b1);
                if (!TextUtils.isEmpty(title)) {
                    tvWarningTitle.setText(title);
                } else {
                    tvWarningTitle.setText(AppContextHolder.getContext().getString(R.string.normal_warning_order));
                }
                tvWarningContent.setTextColor(convertView.getContext().getResources().getColor(R.color.blue_008cff));
                if (!TextUtils.isEmpty(content)) {
                    tvWarningContent.setText(content);
                } else {
                    tvWarningContent.setText(AppContextHolder.getContext().getString(R.string.normal_warning_order_tips));
                }
            } else {
                //其它类型订单，不展示告警提示
                viewAddressBottomDivider.setVisibility(View.VISIBLE);
                llLandItemDelivering3TongHeaderContainer.setBackgroundResource(R.color.white_ffffff);
                ViewUtils.hide(layoutWarningTip);
            }

        } else {
            //没有告警提示
            viewAddressBottomDivider.setVisibility(View.VISIBLE);
            llLandItemDelivering3TongHeaderContainer.setBackgroundResource(R.color.white_ffffff);
            ViewUtils.hide(layoutWarningTip);
        }

    }


}
