/*
 * Fills a recycled order list item for land-delivery orders: createView inflates the item layout,
 * and bindView writes one Order into it. bindView covers the supplier and receiver text, two
 * distance lines, a tag row, the fresh-confirm text, the remark and a label icon. Each branch sets
 * visibility and text explicitly, because the same view can be bound again to another order.
 * Distances not yet known show a placeholder and are filled by callbacks; a view tag lets each
 * callback check that the view still shows the same order. Tag TextViews are cached in a list kept
 * as the FlowLayout's tag.
 */
package app.order.item.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.pelbeza.commons.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.ViewUtils;

/**
 * Has no fields; the only state it keeps lives in view tags on the item views, so one instance can
 * bind any number of items.
 */
public class LandDeliveryOrderViewBinder implements OrderItemBinderRegistry.ItemBinder {
    @Override
    public View createView(Context context, int viewType) {
        // Inflated with a null parent, so the list attaches it later and supplies its layout
        // params then.
        return View.inflate(context, R.layout.item_order_view_landdelivery_in_assign, null);
    }

    @Override
    public void bindView(View view, Order order, boolean wantGrabFlag,
                         OrderTaskInfo orderTaskInfo) {
        int status = order.getOrder_status();

        FlowLayout flay_tags = view.findViewById(R.id.flay_tags);
        // Removing the previous bind's children leaves the cached tag views without a parent, so
        // they can be added again below. Without this, tags would pile up across binds.
        flay_tags.removeAllViews();

        final TextView distance_you_tv =
                (TextView) view.findViewById(R.id.distance_between_you_tv);
        final TextView distance_supplier_tv =
                (TextView) view.findViewById(R.id.distance_between_supplier_tv);
        final TextView tv_supplier_shop_name =
                (TextView) view.findViewById(R.id.supplier_shop_name_tv);
        final TextView tv_supplier_shop_address =
                (TextView) view.findViewById(R.id.supplier_shop_address_tv);
        final TextView tv_receiver_address =
                (TextView) view.findViewById(R.id.receiver_address_tv);
        final TextView receiver_detail_tv =
                (TextView) view.findViewById(R.id.receiver_detail_tv);
        final TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        final ImageView iv_order_label = (ImageView) view.findViewById(R.id.iv_order_label);

        tv_supplier_shop_name.setText(order.getSupplier_name());
        tv_supplier_shop_address.setText(order.getSupplier_address());
        // 根据当前状态填充收货人信息
        // 有收货人姓  显示收货人姓名和收货地址
        // 无收货人姓  显示收货地址
        if (status == 2 || status == 3) {
            if (TextUtils.isEmpty(order.getReceiver_name())) {
                if (TextUtils.isEmpty(order.getReceiver_address())) {
                    tv_receiver_address.setText("");
                } else {
                    tv_receiver_address.setText(order.getReceiver_address());
                }
                tv_receiver_address.setMaxLines(2);
                receiver_detail_tv.setVisibility(View.GONE);
            } else {
                tv_receiver_address.setMaxLines(1);
                tv_receiver_address.setText(order.getReceiver_name());
                if (TextUtils.isEmpty(order.getReceiver_address())) {
                    receiver_detail_tv.setVisibility(View.GONE);
                } else {
                    receiver_detail_tv.setText(order.getReceiver_address());
                    receiver_detail_tv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                tv_receiver_address.setText("");
            } else {
                tv_receiver_address.setText(order.getReceiver_address());
            }
            tv_receiver_address.setMaxLines(2);
            receiver_detail_tv.setVisibility(View.GONE);

        }

        // 根据订单状态填充距离值
        if (status == 10 || status == 41) {
            distance_supplier_tv.setVisibility(View.GONE);
            distance_you_tv.setVisibility(View.GONE);
        } else {
            // 收货距离
            distance_supplier_tv.setVisibility(View.VISIBLE);
            // The order id is stored as the tag so the callback can compare it. If the view has
            // been rebound to another order by the time the result arrives, the ids differ and the
            // result is dropped.
            distance_supplier_tv.setTag(order.getId());
            float distance = order.distanceBetween();
            // A positive cached distance is shown at once. Zero or below means it is not known
            // yet, so a placeholder string is shown and distanceBetween is asked for the value
            // through a callback.
            if (distance > 0) {
                distance_supplier_tv.setText(DistanceFormatter.formatDistance(distance));
            } else {
                distance_supplier_tv.setText(view.getResources()
                        .getString(R.string.route_distance_calculating));
                order.distanceBetween(d -> {
                    if ((long) distance_supplier_tv.getTag() ==
                            order.getId()) {
                        // A non-positive result shows "..." and is not saved; only a positive one
                        // is stored with setReceiver_distance.
                        if (d <= 0) {
                            distance_supplier_tv.setText("...");
                        } else {
                            order.setReceiver_distance(d);
                            distance_supplier_tv.setText(DistanceFormatter.formatDistance(d));
                        }
                    }
                });
            }

            // 与商家的距离
            distance_you_tv.setVisibility(View.VISIBLE);
            // A string tag, unlike the long tag on the other distance line; for example, order 123
            // gives "123distanceBetweenYou".
            distance_you_tv.setTag(order.getId() + "distanceBetweenYou");
            distance = order.supplierDistanceBetweenYou();
            if (distance > 0) {
                distance_you_tv.setText(DistanceFormatter.formatDistance(distance));
                distance_you_tv.setTextColor(view.getResources().getColor(R.color.red_ff6600));
                // A known value is saved both on the order and in the task info's distance map,
                // keyed by order id.
                order.setDistanceBetweenYouAndSupplier(distance);
                orderTaskInfo.getDistanceMap().put(order.getId(), distance);
            } else {
                distance_you_tv.setText(view.getResources()
                        .getString(R.string.route_distance_calculating));
                order.supplierDistanceBetweenYou(d -> {
                    String tag = (String) distance_you_tv.getTag();
                    if ((order.getId() + "distanceBetweenYou").equals(tag)) {
                        // Unlike the other distance, this result is stored even when it is not
                        // positive. In that case the text is "..." in gray; otherwise it is the
                        // formatted distance in red.
                        order.setDistanceBetweenYouAndSupplier(d);
                        orderTaskInfo.getDistanceMap().put(order.getId(), d);
                        if (d <= 0) {
                            distance_you_tv.setText("...");
                        } else {
                            distance_you_tv.setText(DistanceFormatter.formatDistance(d));
                        }
                        distance_you_tv.setTextColor(d <= 0 ? view.getResources()
                                .getColor(R.color.gray_999999) :
                                view.getResources().getColor(R.color.red_ff6600));
                    }
                });
            }
        }
        // 平台标记
        List<View> reusableViews;
        // The list in the FlowLayout's tag holds tag views inflated on earlier binds, so they are
        // reused instead of being inflated on every bind.
        if (flay_tags.getTag() == null) {
            reusableViews = new ArrayList<>();
            flay_tags.setTag(reusableViews);
        } else {
            reusableViews = (List<View>) flay_tags.getTag();
        }
        // The tag row is hidden only when the order has no display tags and all three origin mark
        // fields are empty.
        if (CollectionUtils.isEmpty(order.getDisplay_tags()) &&
                TextUtils.isEmpty(order.getOrigin_mark()) &&
                TextUtils.isEmpty(order.getOrigin_mark_icon()) &&
                TextUtils.isEmpty(order.getOrigin_mark_no())) {
            flay_tags.setVisibility(View.GONE);
        } else {
            flay_tags.setVisibility(View.VISIBLE);
            // 处理京东等平台标记
            boolean replacePlatformMark = false;
            // A non-null platform mark goes into the row first and turns off the fallback icon
            // below.
            View platformMarkView = OrderItemBinderRegistry
                    .createPlatformMark(view.getContext(), order.getOrder_status(),
                            order.getOrigin_mark(), order.getOrigin_mark_icon(),
                            order.getOrigin_mark_no());

            if (platformMarkView != null) {
                replacePlatformMark = true;
                flay_tags.addView(platformMarkView);
            }
            // 没有平台标记的京东单 加上京东标记
            if (!replacePlatformMark) {
                // An order whose source is "jdDj" and that has no platform mark gets a 24 dp
                // square platform_jd icon. It is inserted at index 0 so it leads the row.
                if (order.getSource_from().equals("jdDj")) {
                    ImageView imageView =
                            (ImageView) View.inflate(view.getContext(), R.layout.view_tag_imageview,
                                    null);
                    imageView.setImageResource(R.drawable.platform_jd);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dp2px(view.getContext(), 24f),
                            DisplayUtils.dp2px(view.getContext(), 24f));
                    imageView.setLayoutParams(params);
                    flay_tags.addView(imageView, 0);
                }
            }
            // 跳过 id 为 166、49、999 的标记
            for (int i = 0, size = order.getDisplay_tags() == null ? 0 :
                    order.getDisplay_tags().size(); i < size; i++) {
                Tag tagPojo = order.getDisplay_tags().get(i);
                if (tagPojo == null || tagPojo.getId() == 166 || tagPojo.getId() == 49 ||
                        tagPojo.getId() == 999)
                    continue;
                TextView tvTag;
                if (i > reusableViews.size() - 1) {
                    tvTag = (TextView) View.inflate(view.getContext(), R.layout.view_tag_v3, null);
                    tvTag.setHeight(DisplayUtils.dp2px(view.getContext(), 24f));
                    reusableViews.add(tvTag);
                } else {
                    tvTag = (TextView) reusableViews.get(i);
                }
                // The tag's own color sets both the 1 px border and the text. mutate() gives this
                // view its own drawable, so the stroke change does not reach other views that
                // share it. If the color does not parse or the background is not a
                // GradientDrawable, applyTagStyle applies a fixed style by id instead.
                try {
                    ((GradientDrawable) tvTag.getBackground().mutate()).setStroke(1,
                            Color.parseColor(tagPojo.getColor()));
                    tvTag.setTextColor(Color.parseColor(tagPojo.getColor()));
                } catch (Exception e) {
                    applyTagStyle(tvTag, view, tagPojo);
                }
                tvTag.setText(tagPojo.getName());
                // A cached view is added only when it has no parent, which is the case after
                // removeAllViews at the start of the bind.
                if (tvTag.getParent() == null) {
                    flay_tags.addView(tvTag);
                }
            }
        }
        TextView tv_jd_fresh = view.findViewById(R.id.tv_jd_fresh);
        // The fresh text appears only for jd_fresh_type 1 with a fresh order present. Messages are
        // joined with newlines and no trailing one, so ["a","b"] gives "a\nb". An empty list
        // leaves the view shown with empty text.
        if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null) {
            ViewUtils.show(tv_jd_fresh);
            if (CollectionUtils.isNotEmpty(order.getJd_fresh_order().getFresh_confirm_message())) {
                StringBuilder displayText = new StringBuilder();
                int total = order.getJd_fresh_order().getFresh_confirm_message().size();
                for (int i = 0; i < total; i++) {
                    displayText.append(order.getJd_fresh_order().getFresh_confirm_message().get(i));
                    if (i != total - 1) {
                        displayText.append("\n");
                    }
                }
                tv_jd_fresh.setText(displayText.toString());
            } else {
                tv_jd_fresh.setText("");
            }
        } else {
            ViewUtils.hide(tv_jd_fresh);
        }
        // 订单备注
        if (order.isHelpBuyOrder() || order.isPrepay()) {
            tv_remark.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(order.getOrder_info()) ||
                !TextUtils.isEmpty(order.getOrder_rich_info())) {
            tv_remark.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(order.getOrder_rich_info())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_remark.setText(Html.fromHtml(order.getOrder_rich_info(),
                            Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_remark.setText(Html.fromHtml(order.getOrder_rich_info()));
                }
            } else {
                tv_remark.setText(order.getOrder_info());
            }
            // wantGrabFlag chooses the darker dashed background.
            if (wantGrabFlag){
                tv_remark.setBackgroundResource(R.drawable.bg_dark_gray_with_corner_dash);
            }else {
                tv_remark.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
            }
        } else {
            tv_remark.setVisibility(View.GONE);
        }
        // The icon is made visible first because an earlier bind may have hidden it. Types 1 to 9
        // each set their own icon, and any other value hides it.
        iv_order_label.setVisibility(View.VISIBLE);
        switch (order.getUnique_label_type()) {
            case 1:
                iv_order_label.setImageResource(R.drawable.icon_direct_order);
                break;
            case 2:
                iv_order_label.setImageResource(R.drawable.icon_order_set);
                break;
            case 3:
                iv_order_label.setImageResource(R.drawable.icon_jd_after_service);
                break;
            case 4:
                iv_order_label.setImageResource(R.drawable.icon_carload);
                break;
            case 5:
                iv_order_label.setImageResource(R.drawable.icon_special);
                break;
            case 6:
                iv_order_label.setImageResource(R.drawable.icon_accurate_fetch_tag);
                break;
            case 7:
                iv_order_label.setImageResource(R.drawable.icon_unique);
                break;
            case 8:
                iv_order_label.setImageResource(R.drawable.icon_recycle_order);
                break;
            case 9:
                iv_order_label.setImageResource(R.drawable.icon_direct_deliver);
                break;
            default:
                iv_order_label.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback when a tag's own color can't be applied. Ids 259, 0 and 15 get the blue, red and
     * dark red outline resources with matching text colors; every other id gets the gray one. The
     * background is replaced outright, so no drawable cast is needed here.
     */
    public final void applyTagStyle(TextView tvTag, View view, Tag tagPojo) {
        if (tagPojo.getId() == 259) {
            tvTag.setBackgroundResource(R.drawable.bg_round_blue_line_white);
            tvTag.setTextColor(view.getResources().getColor(R.color.blue_1c89ea));
        } else if (tagPojo.getId() == 0) {
            tvTag.setBackgroundResource(R.drawable.bg_round_red_line_white);
            tvTag.setTextColor(view.getResources().getColor(R.color.red_ff7043));
        } else if (tagPojo.getId() == 15) {
            tvTag.setBackgroundResource(R.drawable.bg_round_dark_red_line_white);
            tvTag.setTextColor(Color.parseColor("#C81623"));
        } else {
            tvTag.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            tvTag.setTextColor(view.getResources().getColor(R.color.gray_666666));
        }
    }

    /**
     * Does nothing; the item type has no effect on this binder's output.
     */
    @Override
    public void setOrderItemType(RefreshListOrderItemView.OrderItemType orderItemType) {
    }
}
