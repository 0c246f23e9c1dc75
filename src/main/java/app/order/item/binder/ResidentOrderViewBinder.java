/*
 * Fills a recycled order list item for resident orders. createView inflates the layout, and
 * bindView writes supplier and receiver text, two distance lines, the fresh-confirm text, the
 * remark and a label icon. It hands the tag row to bindTags, which rebuilds it from display tags
 * plus an optional color-order tag and shows the row only if something was added. Distances not
 * yet known are filled by callbacks that first check a view tag, so a result for an order the view
 * no longer shows is dropped. Known distances toward the supplier are also recorded in
 * orderTaskInfo's distance map by order id.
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
 * Keeps no fields; the per-view tag cache is stored on the FlowLayout itself.
 */
public class ResidentOrderViewBinder implements OrderItemBinderRegistry.ItemBinder {

    @Override
    public View createView(Context context, int viewType) {
        // Inflated with a null parent; the list supplies the layout params when it attaches the
        // view.
        return View.inflate(context, R.layout.item_resident_refresh_order_view, null);
    }

    @Override
    public void bindView(View view, Order order, boolean wantGrabFlag,
                         OrderTaskInfo orderTaskInfo) {
        int status = order.getOrder_status();

        //@formatter:off
        FlowLayout flay_tags = (FlowLayout) view.findViewById(R.id.flay_tags);
        // bindTags finds the row again and clears it itself, so this early clear only matters
        // between here and that call.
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

        view.findViewById(R.id.bg_order_group_color);

        TextView tv_jd_fresh = view.findViewById(R.id.tv_jd_fresh);
        // In statuses 2 and 3 a receiver name takes one line and the address moves to the detail
        // line. Otherwise, or with no name, the address alone may wrap to two lines and the detail
        // line is hidden.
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
        // Statuses 10 and 41 hide both distance lines.
        if (status == 10 || status == 41) {
            distance_supplier_tv.setVisibility(View.GONE);
            distance_you_tv.setVisibility(View.GONE);
        } else {
            // 收货距离
            distance_supplier_tv.setVisibility(View.VISIBLE);
            // The long order id tag is checked in the callback, so a result that arrives after the
            // view is rebound to another order is ignored.
            distance_supplier_tv.setTag(order.getId());
            float distance = order.distanceBetween();
            // Only a positive value counts as known. Zero or below shows the placeholder and asks
            // distanceBetween to report back.
            if (distance > 0) {
                distance_supplier_tv.setText(DistanceFormatter.formatDistance(distance));
            } else {
                distance_supplier_tv.setText(view.getResources().getString(R.string.route_distance_calculating));
                order.distanceBetween(d -> {
                    if ((long) distance_supplier_tv.getTag() ==
                            order.getId()) {
                        // A non-positive result shows "..." and is not saved on the order.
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
            // For example, order 123 is tagged "123distanceBetweenYou", which the callback
            // compares as a string.
            distance_you_tv.setTag(order.getId() + "distanceBetweenYou");
            distance = order.supplierDistanceBetweenYou();
            if (distance > 0) {
                distance_you_tv.setText(DistanceFormatter.formatDistance(distance));
                distance_you_tv.setTextColor(view.getResources().getColor(R.color.red_ff6600));
                order.setDistanceBetweenYouAndSupplier(distance);
                orderTaskInfo.getDistanceMap().put(order.getId(), distance);
            } else {
                distance_you_tv.setText(view.getResources().getString(R.string.route_distance_calculating));
                // The result is stored on the order and in the distance map even when it is not
                // positive. The text color is set in both branches, gray for "..." and red for a
                // distance, so a recycled view never keeps the last order's color.
                order.supplierDistanceBetweenYou(d -> {
                    String tag = (String) distance_you_tv.getTag();
                    if ((order.getId()+"distanceBetweenYou").equals(tag)) {
                        order.setDistanceBetweenYouAndSupplier(d);
                        orderTaskInfo.getDistanceMap().put(order.getId(),d);
                        if (d <= 0) {
                            distance_you_tv.setText("...");
                            distance_you_tv.setTextColor(view.getResources().
                                    getColor(R.color.gray_999999));
                        } else {
                            distance_you_tv.setText(DistanceFormatter.formatDistance(d));
                            distance_you_tv.setTextColor(distance_you_tv.getContext().getResources()
                                    .getColor(R.color.red_ff6600));
                        }
                    }
                });
            }
        }
        //@formatter:on
        bindTags(view, order, wantGrabFlag);

        // The fresh text is shown only for jd_fresh_type 1 with a fresh order. Messages are joined
        // by newlines with none at the end, so three messages give two newlines.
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

        // The remark is hidden up front because the chain below has no final else. An order with
        // neither info field therefore ends up hidden.
        tv_remark.setVisibility(View.GONE);
        if (order.isHelpBuyOrder() || order.isPrepay()) {
            tv_remark.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(order.getOrder_info()) ||
                !TextUtils.isEmpty(order.getOrder_rich_info())) {
            tv_remark.setVisibility(View.VISIBLE);
            // wantGrabFlag selects the darker dashed background.
            if (wantGrabFlag){
                tv_remark.setBackgroundResource(R.drawable.bg_dark_gray_with_corner_dash);
            }else {
                tv_remark.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
            }
            // Rich info is preferred whenever it is non-empty. It is parsed with
            // FROM_HTML_MODE_COMPACT on API 24 and above, and with the older single-argument form
            // below that.
            if (TextUtils.isEmpty(order.getOrder_rich_info())) {
                tv_remark.setText(order.getOrder_info());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_remark.setText(Html.fromHtml(order.getOrder_rich_info(),
                            Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_remark.setText(Html.fromHtml(order.getOrder_rich_info()));
                }
            }
        }

        // Shown again first since a previous order may have hidden it; values 1 to 9 map to icons
        // and anything else hides it.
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
     * Rebuilds the tag row from scratch each call: display tags first, then a color-order tag when
     * wanted. Visibility is then decided by the resulting child count.
     */
    public final void bindTags(View view, Order order, boolean wantGrabFlag) {
        FlowLayout flay_tags = (FlowLayout) view.findViewById(R.id.flay_tags);
        flay_tags.removeAllViews();
        List<View> reusableViews;
        // The cached tag views live in the FlowLayout's tag and are created once, then reused on
        // later binds of the same view.
        if (flay_tags.getTag() == null) {
            reusableViews = new ArrayList<>();
            flay_tags.setTag(reusableViews);
        } else {
            reusableViews = (List<View>) flay_tags.getTag();
        }
        if (!CollectionUtils.isEmpty(order.getDisplay_tags())) {
            for (int i = 0, size = order.getDisplay_tags().size(); i < size; i++) {
                Tag tagPojo = order.getDisplay_tags().get(i);
                // Tags 166 and 999 and null entries are skipped; 49 is shown here.
                if (tagPojo == null || tagPojo.getId() == 166 || tagPojo.getId() == 999)
                    continue;
                TextView tvTag;
                // Index i follows display_tags, so a skipped entry still uses up an index. When i
                // is past the end of the cache, a new 24 dp high view is inflated and appended.
                if (i > reusableViews.size() - 1) {
                    tvTag = (TextView) View.inflate(view.getContext(), R.layout.view_tag_v3, null);
                    tvTag.setHeight(DisplayUtils.dp2px(view.getContext(), 24f));
                    reusableViews.add(tvTag);
                } else {
                    tvTag = (TextView) reusableViews.get(i);
                }
                // Applies the tag's own color to a mutated copy of the background, so drawables
                // shared with other views keep their stroke. An unparsable color or a
                // non-GradientDrawable background falls back to applyTagStyle.
                try {
                    ((GradientDrawable) tvTag.getBackground().mutate()).setStroke(1,
                            Color.parseColor(tagPojo.getColor()));
                    tvTag.setTextColor(Color.parseColor(tagPojo.getColor()));
                } catch (Exception e) {
                    applyTagStyle(tvTag, view, tagPojo);
                }
                tvTag.setText(tagPojo.getName());
                // Cached views are detached by removeAllViews above, so each shown tag is added
                // once per call.
                if (tvTag.getParent() == null) {
                    flay_tags.addView(tvTag);
                }
            }
        }
        View dividerLine = view.findViewById(R.id.bg_order_group_color);
        // The color-order tag is added only when wantGrabFlag is set and the order has a color
        // order with a non-zero id. The bg_order_group_color view is shown in exactly that case
        // and hidden otherwise. This tag view is inflated fresh on every call rather than cached.
        if (wantGrabFlag && order.getColor_order() != null && order.getColor_order().getId() != 0) {
            dividerLine.setVisibility(View.VISIBLE);
            TextView colorOrderTextView =
                    (TextView) View.inflate(view.getContext(), R.layout.view_tag_color_order, null);
            colorOrderTextView.setText(order.getColor_order().getName());
            colorOrderTextView.setBackgroundResource(order.getColor_order().getBgResource());
            flay_tags.addView(colorOrderTextView);
        } else {
            dividerLine.setVisibility(View.GONE);

        }
        // Deciding by child count hides the row when every display tag was skipped and no
        // color-order tag was added.
        if (flay_tags.getChildCount() > 0) {
            flay_tags.setVisibility(View.VISIBLE);
        } else {
            flay_tags.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a tag's own color can't be applied. Ids 259, 0 and 15 get the blue, red and dark
     * red outline resources, and every other id gets gray with gray_666666 text.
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
     * Empty; this binder ignores the item type.
     */
    @Override
    public void setOrderItemType(RefreshListOrderItemView.OrderItemType orderItemType) {

    }
}
