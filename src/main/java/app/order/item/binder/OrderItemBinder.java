/*
 * Binds one order row: supplier and receiver text, two distances, a bonus countdown, a grab-rights
 * icon, tags, a remark and a category label. The registry's getOrderItemBinder keeps a single
 * instance, so the countdown timer created lazily in initCountDownHelper serves every row this
 * instance binds. bindView runs again each time a row is reused, so each branch resets what an
 * earlier order may have set. The logo bitmap and the distances arrive asynchronously. Each result
 * is written back only if a tag on the target view still matches this order, so a late callback
 * cannot paint a row that now shows another order. bindTags keeps reusable tag views in a list
 * stored in the flow layout's own tag.
 */
package app.order.item.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;
import com.velvafen.mobile.delivery.view.RecommendIndexBonusTimeTextView;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;
import com.pelbeza.commons.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import app.common.permission.DateUtils2;
import app.common.permission.DistanceCalculator;
import app.common.permission.TransferOrderTimer;
import app.common.permission.WorkModeUtils;
import app.exceptionreport.ArrowBubblePopup;
import app.image.target.ImageListener;
import app.image.target.ImageRequestBuilder;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.ViewUtils;

/**
 * Stateless per row apart from the shared timer, so one instance can bind any number of recycled
 * rows in turn.
 */
public class OrderItemBinder implements OrderItemBinderRegistry.ItemBinder {
    /**
     * Null until the first bonus countdown calls initCountDownHelper, and never replaced after
     * that, so every bonus row registers with the same timer. The no-bonus branch checks for null
     * because it can run before any timer exists.
     */
    public TransferOrderTimer countDownHelper;
    public RefreshListOrderItemView.OrderItemType orderItemType;

    @Override
    public View createView(Context context, int layoutResId) {
        // Inflates the same v3 item layout whatever layoutResId is passed, because the registry
        // has already chosen this binder from that id. No parent is given, so the caller attaches
        // the view.
        return View.inflate(context, R.layout.item_order_view_v3, null);
    }

    @Override
    public void setOrderItemType(RefreshListOrderItemView.OrderItemType orderItemType) {
        this.orderItemType = orderItemType;
    }

    @Override
    public void bindView(View convertView, final Order order, boolean galleryMode, final OrderTaskInfo orderTaskInfo) {
        // Most branches below depend on this status. In loading mode, 1 shows the bonus countdown
        // and 2 or 3 show grab rights. Statuses 2 and 3 switch on the receiver-name layout, and
        // statuses 10 and 41 hide both distances.
        int orderStatus = order.getOrder_status();
        final LinearLayout llRecommondIndexBonus = convertView.findViewById(R.id.ll_recommend_index_bonus);
        final RecommendIndexBonusTimeTextView recommendScoreCountDown = llRecommondIndexBonus.findViewById(R.id.tv_recommend_index_bonus_countdown);
        // Another status or a non-positive countdown means no bonus window. The view is detached
        // from the shared timer so a recycled row stops receiving ticks for an earlier order.
        if (isRecommendBonusStatus(orderStatus) && order.getRecommendScoreCountDown() > 0) {
            llRecommondIndexBonus.setVisibility(View.VISIBLE);
            // Remaining time in milliseconds against the device clock. For example, a deadline
            // 90000 ms after now gives 90000, which is shown at once before the timer ticks.
            long m = order.getRecommendScoreCountDownMill() - System.currentTimeMillis();
            showRecommendCountDown(order, m, recommendScoreCountDown, llRecommondIndexBonus);
        } else {
            if (countDownHelper != null) {
                countDownHelper.removeActionListener(recommendScoreCountDown);
            }
            llRecommondIndexBonus.setVisibility(View.GONE);
        }

        // The title is only overwritten in a bonus status and when non-empty, so a recycled row
        // keeps the previous order's title if this order has none.
        if (isRecommendBonusStatus(orderStatus) && !TextUtils.isEmpty(order.getRecommendScoreTitle())) {
            TextView recommendTitle = llRecommondIndexBonus.findViewById(R.id.tv_recommend_index_bonus_title);
            recommendTitle.setText(order.getRecommendScoreTitle());
        }

        if (isGrabRightsStatus(orderStatus)) {
            final ImageView grabRightsIcon = convertView.findViewById(R.id.iv_grab_rights);
            // A missing icon view, or a null or empty logo URL, hides the icon and clears its URL
            // tag. A bitmap still loading for an earlier order then fails the equality check in
            // its callback and is dropped.
            if (grabRightsIcon == null || order.getGrabRightsLogo() == null || order.getGrabRightsLogo().isEmpty()) {
                ViewUtils.hide(grabRightsIcon);
                if (grabRightsIcon != null) {
                    grabRightsIcon.setTag(R.id.iv_grab_rights, null);
                }
            } else {
                // The icon is hidden until the bitmap for this order arrives, and is shown only
                // on a successful load.
                final String logoUrl = order.getGrabRightsLogo();
                ViewUtils.hide(grabRightsIcon);
                // The URL tag is the guard the listener checks. If the row is rebound to another
                // logo, or cleared, before the bitmap arrives, the strings differ and the bitmap
                // is discarded.
                grabRightsIcon.setTag(R.id.iv_grab_rights, logoUrl);
                new ImageRequestBuilder().context(convertView.getContext()).url(order.getGrabRightsLogo()).asBitmap2()
                        .load(new ImageListener() {
                            @Override
                            public void onBitmapReady(Bitmap fetchedBitmap) {
                                ImageListener.super.onBitmapReady(fetchedBitmap);
                                if (!logoUrl.equals(grabRightsIcon.getTag(R.id.iv_grab_rights))) {
                                    return;
                                }
                                ViewUtils.show(grabRightsIcon);
                                grabRightsIcon.setImageBitmap(fetchedBitmap);
                            }
                        });
                // Taps open the description popup only when a description exists. Otherwise the
                // listener left by an earlier bind is removed, so a blank popup cannot appear.
                if (!TextUtils.isEmpty(order.getGrabRightsDesc())) {
                    grabRightsIcon.setOnClickListener((v) -> {
                        onGrabRightsClicked(grabRightsIcon, order, v);
                    });
                } else {
                    grabRightsIcon.setOnClickListener(null);
                }
            }
        } else {
            // In any other status or mode, the tag, listener and visibility are all reset, so a
            // recycled row shows no icon from an earlier order.
            ImageView grabRightsIcon = convertView.findViewById(R.id.iv_grab_rights);
            if (grabRightsIcon != null) {
                grabRightsIcon.setTag(R.id.iv_grab_rights, null);
                grabRightsIcon.setOnClickListener(null);
                ViewUtils.hide(grabRightsIcon);
            }
        }
        TextView distanceBetweenYouTextView = (TextView) convertView.findViewById(R.id.distance_between_you_tv);
        TextView distanceBetweenSupplierTextView = (TextView) convertView.findViewById(R.id.distance_between_supplier_tv);
        ((TextView) convertView.findViewById(R.id.supplier_shop_name_tv)).setText(order.getSupplier_name());
        ((TextView) convertView.findViewById(R.id.supplier_shop_address_tv)).setText(order.getSupplier_address());
        CustomPhoneTipLayout phoneTipView = convertView.findViewById(R.id.cpt_phone_tip);
        // Hidden first so a recycled row does not keep an earlier order's tip. The tip is re-bound
        // only when this order carries receiver-phone info.
        phoneTipView.setVisibility(View.GONE);
        if (order.getLastFourOfReceiverPhoneInfo() != null) {
            String number = order.getLastFourOfReceiverPhoneInfo().getLastFourOfReceiverPhoneStr();
            String popText = order.getLastFourOfReceiverPhoneInfo().getPopText();
            int popTextColor = ContextCompat.getColor(AppContextHolder.get(), R.color.orange_ff8d0a);
            // A null or empty number and pop text are passed as empty strings. The pop-up flag is
            // true only when pop text exists. The callback logs a real-time event with the order
            // id on each tap.
            phoneTipView.bind(AppContextHolder.get().getString(R.string.phone_tip_default_desc),
                    TextUtils.isEmpty(number) ? "" : number,
                    TextUtils.isEmpty(popText) ? "" : popText,
                    popTextColor,
                    !TextUtils.isEmpty(popText),
                    new CustomPhoneTipLayout.TipClickCallback() {
                        @Override
                        public void onTipClick() {
                            if (order != null) {
                                EventParams params = EventParams.of("orderId", order.getId());
                                AppLogSender.setRealTimeLog("1006353", params.getParams());
                            }
                        }
                    });
            // This event is logged on every bind that has phone info, so scrolling the same row
            // back into view logs it again.
            EventParams params = EventParams.of("orderId", order.getId())
                    .put("number", TextUtils.isEmpty(number) ? "" : number);
            AppLogSender.setRealTimeLog("1006352", params.getParams());
        }

        TextView tvJdFreshTips = convertView.findViewById(R.id.tv_jd_fresh);
        // For statuses 2 and 3 with a receiver name, the name fills the single-line main field and
        // the address moves to the detail field. With no name, or in any other status, the address
        // gets up to two lines in the main field and the detail field is hidden.
        if (orderStatus == 2 || orderStatus == 3) {
            if (TextUtils.isEmpty(order.getReceiver_name())) {
                if (TextUtils.isEmpty(order.getReceiver_address())) {
                    ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setText("");
                } else {
                    ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setText(order.getReceiver_address());
                }
                ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setMaxLines(2);
                ((TextView) convertView.findViewById(R.id.receiver_detail_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setMaxLines(1);
                ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setText(order.getReceiver_name());
                if (TextUtils.isEmpty(order.getReceiver_address())) {
                    ((TextView) convertView.findViewById(R.id.receiver_detail_tv)).setVisibility(View.GONE);
                } else {
                    ((TextView) convertView.findViewById(R.id.receiver_detail_tv)).setText(order.getReceiver_address());
                    ((TextView) convertView.findViewById(R.id.receiver_detail_tv)).setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setText("");
            } else {
                ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setText(order.getReceiver_address());
            }
            ((TextView) convertView.findViewById(R.id.receiver_address_tv)).setMaxLines(2);
            ((TextView) convertView.findViewById(R.id.receiver_detail_tv)).setVisibility(View.GONE);
        }

        final int status = order.getOrder_status();
        // Both distance views are hidden for these two statuses. Their tags are left as they were,
        // so a callback still pending may write into a hidden view.
        if (status == 10 || status == 41) {
            distanceBetweenSupplierTextView.setVisibility(View.GONE);
            distanceBetweenYouTextView.setVisibility(View.GONE);
        } else {
            // *************显示起点到终点距离**************
            distanceBetweenSupplierTextView.setVisibility(View.VISIBLE);
            // The order id is stored as a boxed long tag. The callback unboxes it and compares it
            // with the order id, so a result for a row that has since been rebound is ignored.
            distanceBetweenSupplierTextView.setTag(order.getId());
            // A positive value is taken as already known and shown directly. Zero or a negative
            // value shows the calculating text and starts an asynchronous calculation.
            float distance = order.distanceBetween();
            if (distance > 0) {
                distanceBetweenSupplierTextView.setText(DistanceFormatter.format(distance));
            } else {
                distanceBetweenSupplierTextView.setText(convertView.getResources().getString(R.string.route_distance_calculating));
                order.distanceBetween(new DistanceCalculator.DistanceCallback() {
                    @Override
                    public void onDistanceResult(float distance) {
                        long tag = (long) distanceBetweenSupplierTextView.getTag();
                        if (tag == order.getId()) {
                            if (distance <= 0) {
                                distanceBetweenSupplierTextView.setText("...");
                            } else {
                                // Only a positive result is cached on the order as the receiver
                                // distance. A non-positive result shows an ellipsis and caches
                                // nothing.
                                order.setReceiver_distance(distance);
                                distanceBetweenSupplierTextView.setText(DistanceFormatter.format(distance));
                            }
                        }
                    }
                });
            }
            // *************显示当前位置到起点距离**************
            distanceBetweenYouTextView.setVisibility(View.VISIBLE);
            // The guard is a string made of the id and a suffix, checked by string equality in the
            // callback below.
            distanceBetweenYouTextView.setTag(order.getId() + "distanceBetweenYou");
            float distanceBetweenYou = order.supplierDistanceBetweenYou();

            if (distanceBetweenYou > 0) {
                distanceBetweenYouTextView.setText(DistanceFormatter.format(distanceBetweenYou));
                distanceBetweenYouTextView.setTextColor(convertView.getResources().getColor(R.color.red_ff6600));
                // A known distance is copied to the order and to the shared distance map keyed by
                // order id, in the same way the callback does for a computed one.
                order.setDistanceBetweenYouAndSupplier(distanceBetweenYou);
                orderTaskInfo.getDistanceMap().put(order.getId(), distanceBetweenYou);
            } else {
                distanceBetweenYouTextView.setText(convertView.getResources().getString(R.string.route_distance_calculating));

                order.supplierDistanceBetweenYou(new DistanceCalculator.DistanceCallback() {
                    @Override
                    public void onDistanceResult(float distance) {
                        String tag = (String) distanceBetweenYouTextView.getTag();
                        String tagString = order.getId() + "distanceBetweenYou";
                        if (tagString.equals(tag)) {
                            // Unlike the supplier callback, this one stores the result in the
                            // order and the map even when it is zero or negative. Only the text
                            // and colour depend on the sign.
                            order.setDistanceBetweenYouAndSupplier(distance);
                            orderTaskInfo.getDistanceMap().put(order.getId(), distance);
                            if (distance <= 0) {
                                distanceBetweenYouTextView.setText("...");
                                distanceBetweenYouTextView.setTextColor(convertView.getResources().getColor(R.color.gray_999999));
                            } else {
                                distanceBetweenYouTextView.setText(DistanceFormatter.format(distance));
                                distanceBetweenYouTextView.setTextColor(distanceBetweenYouTextView.getContext().getResources().getColor(R.color.red_ff6600));
                            }
                        }
                    }
                });
            }
        }

        bindTags(convertView, order, galleryMode);

        TextView remark = (TextView) convertView.findViewById(R.id.tv_remark);
        ImageView orderLabelIv = convertView.findViewById(R.id.iv_order_label);
        // Fresh type 1 joins every confirm message with newlines and adds none after the last one;
        // for example, ["a", "b"] gives "a\nb". An empty or missing list leaves the tip visible
        // with empty text.
        if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null) {
            ViewUtils.show(tvJdFreshTips);
            if (CollectionUtils.isNotEmpty(order.getJd_fresh_order().getFresh_confirm_message())) {
                int size = order.getJd_fresh_order().getFresh_confirm_message().size();
                StringBuilder freshInfo = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    freshInfo.append(order.getJd_fresh_order().getFresh_confirm_message().get(i));
                    if (i != size - 1) {
                        freshInfo.append("\n");
                    }
                }
                tvJdFreshTips.setText(freshInfo.toString());
            } else {
                tvJdFreshTips.setText("");
            }
        } else {
            ViewUtils.hide(tvJdFreshTips);
        }

        // Help-buy and prepaid orders never show a remark. Other orders show one when plain or
        // rich info is non-empty.
        boolean hasRemark = (!order.isHelpBuyOrder() && !order.isPrepay())
                && (!TextUtils.isEmpty(order.getOrder_info()) || !TextUtils.isEmpty(order.getOrder_rich_info()));
        if (hasRemark) {
            remark.setVisibility(View.VISIBLE);
        } else {
            remark.setVisibility(View.GONE);
        }

        if (hasRemark) {
            // Gallery mode uses the dark dashed background, and list mode the light one.
            if (galleryMode) {
                remark.setBackgroundResource(R.drawable.bg_dark_gray_with_corner_dash);
            } else {
                remark.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
            }
            // Rich info takes priority over plain info. It is parsed as HTML in compact mode on
            // Android N and later, and with the older single-argument call before that.
            if (TextUtils.isEmpty(order.getOrder_rich_info())) {
                remark.setText(order.getOrder_info());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remark.setText(Html.fromHtml(order.getOrder_rich_info(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    remark.setText(Html.fromHtml(order.getOrder_rich_info()));
                }
            }
        }

        //订单类别标签
        orderLabelIv.setVisibility(View.VISIBLE);
        // The label is made visible first and the default case hides it again. Any type outside 1
        // to 9, including 0, therefore shows no icon.
        switch (order.getUnique_label_type()) {
            case 1: {
                orderLabelIv.setImageResource(R.drawable.icon_direct_order);
                break;
            }
            case 2: {
                orderLabelIv.setImageResource(R.drawable.icon_order_set);
                break;
            }
            case 3: {
                orderLabelIv.setImageResource(R.drawable.icon_jd_after_service);
                break;
            }
            case 4: {
                orderLabelIv.setImageResource(R.drawable.icon_carload);
                break;
            }
            case 5: {
                orderLabelIv.setImageResource(R.drawable.icon_special);
                break;
            }
            case 6: {
                orderLabelIv.setImageResource(R.drawable.icon_accurate_fetch_tag);
                break;
            }
            case 7: {
                orderLabelIv.setImageResource(R.drawable.icon_unique);
                break;
            }
            case 8: {
                orderLabelIv.setImageResource(R.drawable.icon_recycle_order);
                break;
            }
            case 9: {
                orderLabelIv.setImageResource(R.drawable.icon_direct_deliver);
                break;
            }
            default: {
                orderLabelIv.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void onGrabRightsClicked(ImageView imageView, Order order, View v) {
        // Rapid repeat taps on the same view are filtered before the popup opens.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        showGrabRightsPopup(imageView, order.getGrabRightsDesc());
    }

    /**
     * The initial text is set immediately, and then the view is bound to the shared timer. The
     * callback passed to bind hides the bonus row and unregisters the view, so the finished
     * countdown stops receiving ticks.
     */
    public final void showRecommendCountDown(final Order order, long timeLeft, final RecommendIndexBonusTimeTextView recommendScoreCountDown, final LinearLayout llRecommondIndexBonus) {
        initCountDownHelper();
        recommendScoreCountDown.setText(DateUtils2.formatDuration(timeLeft));
        recommendScoreCountDown.bind(order, countDownHelper, (order1) -> {
            hideRecommendBonus(llRecommondIndexBonus, recommendScoreCountDown, order1);
        }, true);
    }

    public final void bindTags(View converView, Order order, boolean isGalleryModel) {
        // In these three work modes, the origin mark appears as text in its own view, prefixed
        // with the order-id label, and the platform mark in the flow layout is skipped. In other
        // modes this text view is left untouched.
        if (WorkModeUtils.isLoadingMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
            TextView tvTimelyListOrderMark = converView.findViewById(R.id.tv_timely_list_order_mark);
            if (TextUtils.isEmpty(order.getOrigin_mark())) {
                tvTimelyListOrderMark.setVisibility(View.GONE);
            } else {
                tvTimelyListOrderMark.setVisibility(View.VISIBLE);
                String originMark = AppContextHolder.get().getString(R.string.order_id_colon)
                        + order.getOrigin_mark();
                tvTimelyListOrderMark.setText(originMark);
            }
        }

        // Children are removed on every bind, but tag TextViews are cached in a list held in the
        // layout's tag and reused by position. A new one is inflated only when an order has more
        // tag positions than any order bound to this row before.
        FlowLayout layout = (FlowLayout) converView.findViewById(R.id.flay_tags);
        layout.removeAllViews();
        List<View> tagViewList;
        if (layout.getTag() == null) {
            tagViewList = new ArrayList<View>();
            layout.setTag(tagViewList);
        } else {
            tagViewList = (List<View>) layout.getTag();
        }
        if (WorkModeUtils.isLoadingMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
        } else {
            // With no tags and no origin-mark fields, the layout is hidden at once. The colour tag
            // and the final child-count check can still make it visible again.
            if (CollectionUtils.isEmpty(order.getDisplay_tags()) && TextUtils.isEmpty(order.getOrigin_mark())
                    && TextUtils.isEmpty(order.getOrigin_mark_icon()) && TextUtils.isEmpty(order.getOrigin_mark_no())) {
                layout.setVisibility(View.GONE);
            } else {
                boolean added = false;
                // The registry builds the mark from the three origin-mark fields and returns null
                // only when all three are empty.
                View platformMarkView = OrderItemBinderRegistry.createPlatformMark(converView.getContext(), order.getOrder_status(), order.getOrigin_mark(), order.getOrigin_mark_icon(), order.getOrigin_mark_no());
                if (null != platformMarkView) {
                    added = true;
                    layout.addView(platformMarkView);
                }
                // When no mark view was built, the order's source is compared with a fixed value.
                // On a match, a 24dp platform icon is inserted at the front of the layout.
                if (!added && order.getSource_from().equals("jdDj")) {  // 兼容原来的写法
                    ImageView platformView = (ImageView) View.inflate(converView.getContext(), R.layout.view_tag_imageview, null);
                    platformView.setImageResource(R.drawable.platform_jd);
                    platformView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(converView.getContext(), 24), DisplayUtils.dp2px(converView.getContext(), 24)));
                    layout.addView(platformView, 0);
                }
            }
        }
        if (!CollectionUtils.isEmpty(order.getDisplay_tags())) {
            for (int i = 0, size = order.getDisplay_tags().size(); i < size; i++) {
                TextView tv;
                Tag tag = order.getDisplay_tags().get(i);
                // Null tags and ids 166 and 999 are always skipped. Id 49 is kept only when the
                // order status is 1.
                if (tag == null || tag.getId() == 166 || tag.getId() == 999 ||
                        (order.getOrder_status() != 1 && tag.getId() == 49)
                ) {
                    continue;
                }
                // A position past the end of the cache inflates a new tag view with a 24dp height
                // and appends it to the cache.
                if (i > tagViewList.size() - 1) {
                    tv = (TextView) View.inflate(converView.getContext(), R.layout.view_tag_v3, null);
                    tv.setHeight(DisplayUtils.dp2px(converView.getContext(), 24));
                    tagViewList.add(tv);
                } else {
                    tv = (TextView) tagViewList.get(i);
                }
                // Colours come from the tag as strings. A null or malformed colour, or a
                // background that is not a GradientDrawable, throws here, and applyTagStyle then
                // picks a fixed style by tag id. mutate keeps the colour change from reaching
                // other views that share the same drawable state.
                try {
                    GradientDrawable background = (GradientDrawable) tv.getBackground().mutate();
                    if (tag.isNewStyle()) {
                        background.setStroke(1, Color.parseColor(tag.getBorderColor()));
                        background.setColor(Color.parseColor(tag.getBgColor()));
                    } else {
                        background.setStroke(1, Color.parseColor(tag.getColor()));
                        // Old-style tags get a transparent fill, with the stroke and text both in
                        // the single tag colour.
                        background.setColor(0);
                    }
                    tv.setTextColor(Color.parseColor(tag.getColor()));
                } catch (Exception unused) {
                    applyTagStyle(tv, converView, tag);
                }
                tv.setText(tag.getName());
                // addView throws for a view that already has a parent, so a cached view is added
                // only when it is free. removeAllViews above normally frees it.
                if (tv.getParent() == null) {
                    layout.addView(tv);
                }
            }
        }

        View orderGroupColorBg = converView.findViewById(R.id.bg_order_group_color);
        // In gallery mode, an order with a colour group of nonzero id gets a freshly inflated
        // colour tag appended after the others, and the group background is shown.
        if (isGalleryModel && order.getColor_order() != null && order.getColor_order().getId() != 0) {
            orderGroupColorBg.setVisibility(View.VISIBLE);
            TextView colorOrderTV = (TextView) View.inflate(converView.getContext(), R.layout.view_tag_color_order, null);
            colorOrderTV.setText(order.getColor_order().getName());
            colorOrderTV.setBackgroundResource(order.getColor_order().getBgResource());
            layout.addView(colorOrderTV);
        } else {
            orderGroupColorBg.setVisibility(View.GONE);
        }

        // Visibility ends up following the actual child count, which overrides the early hide
        // whenever any tag was added.
        if (layout.getChildCount() > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public final void applyTagStyle(TextView textView, View convertView, Tag tag) {
        // The fallback styles give ids 259, 0 and 15 fixed blue, red and dark-red outlines on
        // white. Every other id gets gray.
        if (tag.getId() == 259) {
            textView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
            textView.setTextColor(convertView.getResources().getColor(R.color.blue_1c89ea));
        } else if (tag.getId() == 0) {
            textView.setBackgroundResource(R.drawable.bg_round_red_line_white);
            textView.setTextColor(convertView.getResources().getColor(R.color.red_ff7043));
        } else if (tag.getId() == 15) {
            textView.setBackgroundResource(R.drawable.bg_round_dark_red_line_white);
            textView.setTextColor(Color.parseColor("#C81623"));
        } else {
            textView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            textView.setTextColor(convertView.getResources().getColor(R.color.gray_666666));
        }
    }

    /**
     * Both checks require loading mode, and they need disjoint statuses, so the bonus and grab
     * rights never apply to the same order.
     */
    public final boolean isRecommendBonusStatus(int orderStatus) {
        return WorkModeUtils.isLoadingMode() && orderStatus == 1;
    }

    public final boolean isGrabRightsStatus(int orderStatus) {
        return WorkModeUtils.isLoadingMode() &&
                (orderStatus == 2 || orderStatus == 3);
    }

    /**
     * Reached only through the callback set in showRecommendCountDown, after initCountDownHelper
     * has created the timer, so countDownHelper is not null here.
     */
    private void hideRecommendBonus(LinearLayout llRecommondIndexBonus, RecommendIndexBonusTimeTextView recommendScoreCountDown, Order orderItem) {
        llRecommondIndexBonus.setVisibility(View.GONE);
        countDownHelper.removeActionListener(recommendScoreCountDown);
    }

    public final void showGrabRightsPopup(View view, String desc) {
        // The bubble goes on the side with more room. If the view's top is further from the screen
        // top than its bottom is from the screen bottom, isDown is true and the down-arrow layout
        // is used. For example, a 2000px screen with the view at y 1500 and 50px tall gives 450px
        // below; 1500 > 450, so isDown is true.
        int height = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int heightFrom = location[1] + height;
        int heightTo = DisplayUtils.getScreenHeight(view.getContext()) - heightFrom;
        boolean isDown = location[1] > heightTo;
        final ArrowBubblePopup popup = new ArrowBubblePopup(view.getContext());
        View arrowView = View.inflate(view.getContext(), isDown
                ? R.layout.view_bubble_arrow_down_new : R.layout.view_bubble_arrow_top_new, null);
        arrowView.setPadding(DisplayUtils.dp2px(view.getContext(), 12),
                DisplayUtils.dp2px(view.getContext(), 5),
                DisplayUtils.dp2px(view.getContext(), 12),
                DisplayUtils.dp2px(view.getContext(), 0));
        popup.setCustomView(arrowView);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        // Tapping either the arrow or the text dismisses the popup, each behind the fast-click
        // guard.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                popup.dismiss();
            }
        });
        View contentView = View.inflate(view.getContext(), R.layout.collect_real_pay_popup, null);
        TextView contentTV = (TextView) contentView.findViewById(R.id.tvContent);
        contentTV.setText(desc);
        contentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                popup.dismiss();
            }
        });
        popup.addContentView(contentView);
        int heightForWrapContent = 0;
        // Only a downward bubble measures the text. Its width is capped at the screen width minus
        // 48dp and its height is unbounded, and the offset is that height minus 5dp. An upward
        // bubble passes 0.
        if (isDown) {
            contentTV.measure(
                    View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(view.getContext()) - DisplayUtils.dp2px(view.getContext(), 48),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            heightForWrapContent = contentTV.getMeasuredHeight() - DisplayUtils.dp2px(view.getContext(), 5);
        }
        popup.showWithArrow(view, 0, isDown, heightForWrapContent);
    }

    /**
     * Creates and starts one timer on the first call; later calls reuse it. Nothing in this class
     * stops it.
     */
    public final void initCountDownHelper() {
        if (countDownHelper == null) {
            countDownHelper = new TransferOrderTimer();
            countDownHelper.start();
        }
    }
}
