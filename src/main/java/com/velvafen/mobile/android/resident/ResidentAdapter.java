/*
 * Binds each Order in a list to one item_resident row: earnings, cancel warning, the
 * attract-new-user row, time-limit text, supplier and receiver addresses, two distances, a tag
 * strip and remarks. convert hands every row to fillItem. fillItem passes the row's holder to
 * DeliveryProcessManager, which takes it as a RefreshCallback, so refreshUi can relabel the
 * operate buttons for the order's process node. The status 9/40 and abnormal-delivery labels are
 * set after that call, so they override any label the process step set during it. Distances show
 * cached values at once and are looked up asynchronously when not yet known; each callback checks
 * the view's order-id tag so that a recycled row is not overwritten.
 */
package com.velvafen.mobile.android.resident;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.tag.OrderTagViewFactory;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResidentAdapter extends BaseQuickAdapter<Order, ResidentAdapter.ResidentViewHolder> {

    /**
     * Receives tag-strip touches; it is used only from the touch listener set in fillItem.
     */
    private FragmentResident.ResidentOrderCallback listener;

    /**
     * The same layout is used for every item, so the adapter has a single view type.
     */
    public ResidentAdapter(@Nullable List<Order> data, FragmentResident.ResidentOrderCallback orderCallback) {
        super(R.layout.item_resident, data);
        listener = orderCallback;
    }

    @Override
    protected void convert(ResidentViewHolder helper, Order item) {
        // Kept as a separate method so that subclasses can override or reuse the binding.
        fillItem(helper, item);
    }

    protected void fillItem(final ResidentViewHolder holder, final Order order) {
        // These three ids route clicks to the adapter's child-click listener. The attract row is
        // among them because it becomes tappable whenever it is shown.
        holder.addOnClickListener(R.id.ll_resident_attract)
                .addOnClickListener(R.id.tv_resident_operate_left)
                .addOnClickListener(R.id.tv_resident_operate_right);

        // In BaseViewHolder, setGone(id, false) makes a view GONE and setVisible(id, true) makes
        // it VISIBLE. So a positive amount shows the formatted earning and removes the label, and
        // zero or a negative amount does the opposite with empty earning text.
        if (order.getEarnings() > 0) {
            holder.setGone(R.id.tv_resident_label, false)
                    .setVisible(R.id.tv_earning, true)
                    .setText(R.id.tv_earning, "¥" + DistanceFormatter.formatAmount(order.getEarnings()));
        } else {
            holder.setVisible(R.id.tv_resident_label, true)
                    .setGone(R.id.tv_earning, false)
                    .setText(R.id.tv_earning, "");
        }
        // A new listener is set on every bind, so a recycled row always reports the order it
        // currently shows.
        holder.getView(R.id.hs_resident_tags).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onTagsTouched(order);
                }
                // Returning false leaves the event unconsumed, so the scroll container still
                // scrolls. Only ACTION_UP notifies the callback, so a drag ends in one
                // notification.
                return false;
            }
        });
        // While a cancel request is pending the whole operate row is removed, and a disabled
        // warning with fixed text takes its place; any other value restores the row.
        if (order.getCancel_process() == 1) {
            holder.setGone(R.id.ll_resident_operate, false)
                    .setVisible(R.id.tv_resident_warning, true)
                    .setText(R.id.tv_resident_warning, "取消申请已提交，待商家确认")
                    .getView(R.id.tv_resident_warning).setEnabled(false);
        } else {
            holder.setVisible(R.id.ll_resident_operate, true)
                    .setGone(R.id.tv_resident_warning, false);
        }
        // 拉新
        AttractNewUserInfo attract_new_user_info = order.getAttract_new_user_info();
        // With no attract info the row is GONE, so its click id registered above can't fire.
        if (attract_new_user_info == null) {
            holder.setGone(R.id.ll_resident_attract, false);
        } else {
            holder.setVisible(R.id.ll_resident_attract, true)
                    .setText(R.id.tv_resident_attract, attract_new_user_info.getText());
        }
        // The returned process number is stored on the order itself, so later code that reads the
        // order sees the node resolved in this bind.
        order.orderProcessNum = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(holder, order.getId(), order.getOrder_process_info());
        // Runs after process resolution, so for statuses 9 and 40 this label replaces whatever
        // text the process step left on the right button.
        if (order.getOrder_status() == 9
                || order.getOrder_status() == 40) {
            holder.setText(R.id.tv_resident_operate_right, R.string.confirm_mark_deliver);
        }
        // Checked last, so abnormal delivery 2 wins even over the status 9/40 label.
        if (order.getAbnormal_delivery() == 2) {
            holder.setText(R.id.tv_resident_operate_right, "异常妥投送达");
        }

        bindTimeLimit(holder.getView(R.id.tv_resident_time_limit),
                holder.getView(R.id.tv_resident_dynamic_time_limit), order);
        final LinearLayout tagsLayout = holder.getView(R.id.ll_resident_tags);
        // Rows are recycled, so earlier tags are cleared first; without this, each rebind would
        // append another set.
        tagsLayout.removeAllViews();
        holder.setText(R.id.tv_resident_supplier_name, order.getSupplier_name());
        holder.setText(R.id.tv_resident_supplier_address, order.getSupplier_address());
        final TextView distanceView = holder.getView(R.id.tv_resident_distance);
        TextView receiverAddress = holder.getView(R.id.tv_resident_address);
        TextView orderInfo = holder.getView(R.id.tv_resident_remark);

        if (TextUtils.isEmpty(order.getReceiver_address())) {
            receiverAddress.setText("");
        } else {
            receiverAddress.setText(order.getReceiver_address());
        }
        // Capped at two lines on every bind, so long addresses don't grow the row.
        receiverAddress.setMaxLines(2);

        final TextView supplierDistanceView = holder.getView(R.id.tv_resident_distance_between_u);
        // Shows the cached value first. The id tag set next is what the async callbacks compare
        // against before writing.
        supplierDistanceView.setText(DistanceFormatter.formatDistance(order.supplierDistanceBetweenYou()));
        supplierDistanceView.setTag(order.getId());
        // Zero or negative means no distance yet: the view shows a placeholder until the lookup
        // calls back.
        if (order.supplierDistanceBetweenYou() <= 0) {
            supplierDistanceView.setText("计算中");
            order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    // By the time this runs the view may have been rebound to another order; the
                    // tag check drops such stale results.
                    if ((long) supplierDistanceView.getTag() == order.getId()) {
                        supplierDistanceView.setText(DistanceFormatter.formatDistance(distance));
                    }
                }

                @Override
                public void onFailure() {
                    if ((long) supplierDistanceView.getTag() == order.getId()) {
                        // Location.distanceBetween writes its result into a caller-supplied array.
                        // Index 0 receives the straight-line distance in meters, from the phone's
                        // stored position to the supplier.
                        float[] distanceBetween = new float[1];
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
                                order.getSupplier_lat(), order.getSupplier_lng(),
                                distanceBetween);
                        float distance = distanceBetween[0];
                        // A zero result, such as when both points coincide, shows "..." instead of
                        // a zero distance.
                        supplierDistanceView.setText(distance == 0 ? "..." : DistanceFormatter.formatDistance(distance));
                    }
                }
            });
        }

        distanceView.setVisibility(View.VISIBLE);
        // Unlike the supplier view, this one never shows a placeholder; it keeps the cached text
        // until a callback replaces it.
        distanceView.setText(DistanceFormatter.formatDistance(order.distanceBetween()));
        distanceView.setTag(order.getId());
        // The lookup is started based on getReceiver_distance(), not on the distanceBetween()
        // value just displayed.
        if (order.getReceiver_distance() <= 0) {
            order.distanceBetween(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    if ((long) distanceView.getTag() == order.getId()) {
                        distanceView.setText(DistanceFormatter.formatDistance(distance));
                    }
                }

                @Override
                public void onFailure() {
                    if ((long) distanceView.getTag() == order.getId()) {
                        float[] distanceBetween = new float[1];
                        // The fallback measures supplier to receiver, not phone to receiver. For
                        // example, equal coordinates give 0, which is shown as "...".
                        Location.distanceBetween(order.getSupplier_lat(), order.getSupplier_lng(),
                                order.getReceiver_lat(), order.getReceiver_lng(),
                                distanceBetween);
                        float distance = distanceBetween[0];
                        if (distance == 0) {
                            distanceView.setText("...");
                        } else {
                            distanceView.setText(DistanceFormatter.formatDistance(distance));
                        }
                    }
                }
            });
        }

        final List<TextView> tagTextViews = new ArrayList<>();
        // The strip is hidden only when there are no display tags and all three origin-mark fields
        // are empty; any one of them makes it visible.
        if (CollectionUtil.isEmpty(order.getDisplay_tags())
                && TextUtils.isEmpty(order.getOrigin_mark())
                && TextUtils.isEmpty(order.getOrigin_mark_icon())
                && TextUtils.isEmpty(order.getOrigin_mark_no())) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            // i counts the views added before the display tags, so the platform icon can tell
            // whether an origin mark took the first slot.
            int i = 0;
            // 打标
            Context context = distanceView.getContext();
            // The factory may return null, in which case no origin-mark view is added and i stays
            // 0.
            View tagView = OrderTagViewFactory.createOriginMarkView(context,
                    order.getOrder_status(), order.getOrigin_mark(),
                    order.getOrigin_mark_icon(), order.getOrigin_mark_no());
            if (null != tagView) {
                tagsLayout.addView(tagView);
                ++i;
            }

            // 来源平台图标
            if (i == 0 && order.getSource_from().equals("jdDj")) {
                ImageView imageView = (ImageView) View.inflate(ContextHolder.getContext(), R.layout.view_tag_imageview, null);
                imageView.setImageResource(R.drawable.platform_jd);
                // Converts 24dp to pixels for both width and height, so the icon matches the 24dp
                // tag height set below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(ContextHolder.getContext(), 24), DensityUtil.dpToPx(ContextHolder.getContext(), 24));
                imageView.setLayoutParams(params);
                tagsLayout.addView(imageView, i);
            }
            // Reached even when display tags are empty but an origin mark exists, so a null
            // getDisplay_tags() is treated as an empty list.
            for (int j = 0, capacity = order.getDisplay_tags() == null ? 0 : order.getDisplay_tags().size(); j < capacity; j++) {
                Tag tag = order.getDisplay_tags().get(j);
                // 跳过不展示的标签
                if (tag == null || tag.getId() == 166 || tag.getId() == 49 || tag.getId() == 999) {
                    continue;
                }
                TextView v3TextView;
                // The list is created empty for each bind, so a view is inflated, sized to 24dp
                // and recorded whenever none is stored at index j.
                if (j > tagTextViews.size() - 1) {
                    v3TextView = (TextView) View.inflate(ContextHolder.getContext(), R.layout.view_tag_v3, null);
                    v3TextView.setHeight(DensityUtil.dpToPx(ContextHolder.getContext(), 24));
                    tagTextViews.add(v3TextView);
                } else {
                    v3TextView = tagTextViews.get(j);
                }

                // Id 259 gets the blue outline with CP0 text, id 0 gets the red outline with CS0
                // text, and every other id gets the gray outline.
                if (tag.getId() == 259) {
                    v3TextView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                    v3TextView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.CP0));
                } else if (tag.getId() == 0) {
                    v3TextView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                    v3TextView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.CS0));
                } else {
                    v3TextView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    v3TextView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.brand_text_gray));
                }
                v3TextView.setText(tag.getName());
                // A view that already has a parent would make addView throw IllegalStateException,
                // so only detached views are appended.
                if (v3TextView != null && v3TextView.getParent() == null) {
                    tagsLayout.addView(v3TextView);
                }
            }
        }

        // The remark view is shown with a dashed gray background only when order info has text;
        // otherwise it is GONE and takes no space.
        if (!TextUtils.isEmpty(order.getOrder_info())) {
            orderInfo.setVisibility(View.VISIBLE);
            orderInfo.setText(order.getOrder_info());
            orderInfo.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
        } else {
            orderInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The dynamic view is always hidden first. Offline training then takes priority and returns
     * early, and statuses 9 and 40 show the status string in red. Every other status is handed to
     * bindTimeLimitStatus, which may hide the main view.
     */
    private void bindTimeLimit(final TextView timeLimitView, TextView dynamicTimeLimitView,
                               Order order) {
        dynamicTimeLimitView.setVisibility(View.GONE);
        timeLimitView.setVisibility(View.VISIBLE);
        if (order.isNeedOfflineTraining()) {
            timeLimitView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.time_limit_red));
            timeLimitView.setText("需实地培训");
            return;
        }
        switch (order.getOrder_status()) {
            case 9:
            case 40:
                timeLimitView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.time_limit_red));
                timeLimitView.setText(order.getOrder_status_string());
                break;
            default:
                bindTimeLimitStatus(timeLimitView, order.getOrder_status(), order.getOrder_time_limit_string(), order.getOrder_time_limit_protect_info(), order.getNeed_arrive_shop(), order.getIs_arrive_shop());
        }
    }

    /**
     * Protect info, when present, decides everything. Otherwise the time-limit string is shown
     * unless the order has status 2, needs a shop arrival and has already arrived.
     */
    private void bindTimeLimitStatus(TextView timeLimitView,
                                     int orderStatus,
                                     String orderTimeLimitString,
                                     OrderTimeLimitProtectInfo orderTimeLimitProtectInfo,
                                     int needShopArrive, int isArriveShop) {
        if (orderTimeLimitProtectInfo != null) {
            // Status 1 shows the protection state in the success color. Any other status shows the
            // threshold prompt in red.
            if (orderTimeLimitProtectInfo.getStatus() == 1) {
                timeLimitView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.brand_success));
                int orderWaitingReportTime = orderTimeLimitProtectInfo.getOrder_waiting_report_time();
                if (orderWaitingReportTime > 0) {
                    // The waiting time is multiplied by 1000 before it is passed on, so it is
                    // handled as seconds; for example, 300 becomes 300000.
                    long orderWaitingReportMinute = TimeUtil.millisToMinutes(orderWaitingReportTime * 1000);
                    // Locale.US keeps the formatted digits ASCII whatever the device locale is.
                    timeLimitView.setText(String.format(Locale.US, ContextHolder.getContext().getString(R.string.time_limit_minute_protecting), orderWaitingReportMinute));
                } else {
                    timeLimitView.setText(R.string.time_limit_protecting);
                }
            } else {
                timeLimitView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.time_limit_red));
                int threshold = orderTimeLimitProtectInfo.getThreshold();
                // A threshold of zero or less shows the generic protect text without minutes.
                if (threshold <= 0)
                    timeLimitView.setText(R.string.time_limit_protect);
                else {
                    long thresholdMinute = TimeUtil.toMinutes(threshold);
                    timeLimitView.setText(String.format(Locale.US, ContextHolder.getContext().getResources().getString(R.string.wait_time_limit_protect), thresholdMinute));
                }
            }
            // Needed because protect info can arrive on a view that an earlier bind left GONE.
            timeLimitView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(orderTimeLimitString) && !(orderStatus == 2 && needShopArrive == 1 && isArriveShop == 1)) {
            // The overdue marker in the text takes color priority over any status. Statuses 2, 100
            // and 3 use the red time-limit color, and the rest use gray.
            if (orderTimeLimitString.contains("超时")) {
                timeLimitView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.brand_danger));
            } else if (orderStatus == 2 || orderStatus == 100 || orderStatus == 3) {
                timeLimitView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.time_limit_red));
            } else {
                timeLimitView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.text_gray));
            }
            timeLimitView.setVisibility(View.VISIBLE);
            timeLimitView.setText(orderTimeLimitString);
        } else {
            // Hidden both when there is no time-limit text and when status 2 shows an arrival that
            // is already done.
            timeLimitView.setVisibility(View.GONE);
        }
    }

    /**
     * Implements RefreshCallback so that the process manager can relabel the operate buttons of
     * this row directly.
     */
    public static class ResidentViewHolder extends BaseViewHolder implements RefreshCallback {

        public ResidentViewHolder(View view) {
            super(view);
        }

        @Override
        public void refreshUi(int processNodeId) {
            // The left button is removed first, so only the cases that call setVisible show it.
            // Unknown node ids fall to the default and leave the right button's text as it was.
            setGone(R.id.tv_resident_operate_left, false);
            switch (processNodeId) {
                case 2000:
                    setText(R.id.tv_resident_operate_right, R.string.contact_supplier);
                    break;
                case 2001:
                // Nodes 2001 and 2010 show both buttons: contact supplier on the left and arrival
                // at the pick-up point on the right.
                case 2010:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_supplier);
                    setText(R.id.tv_resident_operate_right, R.string.arrive_pick_up_point);
                    break;
                case 3000:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_receipt);
                    break;
                case 3001:
                case 3051:
                    setText(R.id.tv_resident_operate_right, R.string.make_fetch);
                    break;
                case 3010:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_scan);
                    break;
                case 3050:
                    setText(R.id.tv_resident_operate_right, R.string.fetch_by_take_goods);
                    break;
                case 5000:
                // These nodes pair contact receiver on the left with entering the receiving code
                // on the right.
                case 5011:
                case 11000:
                case 11011:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.input_receiving_code);
                    break;
                case 5001:
                // These nodes pair contact receiver on the left with finishing the order on the
                // right.
                case 5012:
                case 5020:
                case 5031:
                case 11001:
                case 11012:
                case 11020:
                case 11031:
                    setVisible(R.id.tv_resident_operate_left, true);
                    setText(R.id.tv_resident_operate_left, R.string.contact_receiver);
                    setText(R.id.tv_resident_operate_right, R.string.order_finish);
                    break;
                case 5010:
                // Only the right button is used here, and it contacts the receiver. The left
                // button stays GONE from the reset above.
                case 5030:
                case 11010:
                case 11030:
                    setText(R.id.tv_resident_operate_right, R.string.contact_receiver);
                    break;
                default:
                    break;
            }
        }
    }
}
