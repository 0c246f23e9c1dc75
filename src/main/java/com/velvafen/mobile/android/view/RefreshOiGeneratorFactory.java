/*
 * Builds and fills list rows for a delivery order: the supplier and receiver addresses, two
 * distances, platform and tag badges, a remark and a label icon. Callers get a generator from the
 * shared factory with getGenerator, create a row with getItemView, then call bindData for each
 * order. bindData can run again on the same recycled row, so every widget it touches is reset on
 * each bind. Widgets also keep state between binds in their view tags: the supplier distance view
 * holds the bound order id so late distance callbacks can detect reuse, and the tag container
 * holds a cache of TextViews. bindData writes the computed supplier distance back into the order
 * and into the task info's distance map.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one factory and one generator, each created on first request and reused afterwards.
 */
public class RefreshOiGeneratorFactory
{
    private static RefreshOiGeneratorFactory factory;

    /**
     * Creates the factory on the first call and returns that same instance on every later call.
     */
    public static RefreshOiGeneratorFactory getInstance()
    {
        if (factory == null)
        {
            factory = new RefreshOiGeneratorFactory();
        }
        return factory;
    }

    /**
     * Every layout value, whether one of the three listed or any other, yields the same shared
     * OrderItemV3Generator, so the argument never changes the result.
     */
    public RefreshOiGenerator getGenerator(int layout)
    {
        switch (layout)
        {
            case R.layout.item_order_view_v3:
            case R.layout.tab_refresh_item_order_new:
            case R.layout.view_item_refresh_order_new:
                return getItemV3Generator();
        }
        return getItemV3Generator();
    }

    /**
     * getItemView creates an empty row, and bindData fills a row from getItemView with one order's
     * data.
     */
    public interface RefreshOiGenerator
    {
        View getItemView(Context context, int state);

        void bindData(View view, Order item, boolean showTag, OrderTaskInfo taskInfo);
    }

    private OrderItemV3Generator itemV3Generator;

    /**
     * Created on the first getGenerator call and returned to every later caller.
     */
    private OrderItemV3Generator getItemV3Generator()
    {
        if (itemV3Generator == null)
        {
            itemV3Generator = new OrderItemV3Generator();
        }
        return itemV3Generator;
    }

    /**
     * Has no fields, so one instance can bind any number of rows.
     */
    public static class OrderItemV3Generator implements RefreshOiGenerator
    {
        @Override
        public View getItemView(Context context, int state)
        {
            // The state argument is ignored, and the row is inflated without a parent, so it gets
            // layout params only when the list adds it.
            return View.inflate(context, R.layout.item_order_view_v3, null);
        }

        @Override
        public void bindData(View convertView, final Order item, boolean showTag, OrderTaskInfo
                orderTaskInfo)
        {
            int status = item.getOrder_status();
            // Every child is removed first because the row may be recycled; cached tag TextViews
            // are detached here and added again below only if a tag binds them.
            LinearLayout flLablels = (LinearLayout) convertView
                    .findViewById(R.id.flay_tags);
            flLablels.removeAllViews();
            final TextView distanceBetweenYouTv = (TextView) convertView.findViewById(R.id
                    .distance_between_you_tv);
            final TextView distanceBetweenSupplierTv = (TextView) convertView.findViewById(R.id
                    .distance_between_supplier_tv);
            TextView supplierShopNameTv = (TextView) convertView.findViewById(R.id
                    .supplier_shop_name_tv);
            TextView supplierShopAddressTv = (TextView) convertView.findViewById(R.id
                    .supplier_shop_address_tv);
            TextView receiverAddressTv = (TextView) convertView.findViewById(R.id
                    .receiver_address_tv);
            TextView receiverDetailAddressTv = (TextView) convertView.findViewById(R.id
                    .receiver_detail_tv);
            TextView remarkTv = (TextView) convertView.findViewById(R.id.tv_remark);
            ImageView ivLabel = (ImageView) convertView.findViewById(R.id.iv_order_label);
            supplierShopNameTv.setText(item.getSupplier_name());
            supplierShopAddressTv.setText(item.getSupplier_address());
            // Statuses 2 and 3 may show the receiver name on one line with the address beneath it.
            // Every other status shows only the address, or the fixed placeholder text when the
            // address is empty, on up to two lines.
            switch (item.getOrder_status())
            {
                case 2:
                case 3:
                    // With no receiver name, the address or placeholder takes the first line and
                    // the detail line is hidden, the same as the default branch.
                    if (TextUtils.isEmpty(item.getReceiver_name()))
                    {
                        if (TextUtils.isEmpty(item.getReceiver_address()))
                        {
                            receiverAddressTv.setText("距发货地3公里内，由商家指定");
                        }
                        else
                        {
                            receiverAddressTv.setText(item.getReceiver_address());
                        }
                        receiverAddressTv.setMaxLines(2);
                        receiverDetailAddressTv.setVisibility(View.GONE);
                    }
                    else
                    {
                        receiverAddressTv.setMaxLines(1);
                        receiverAddressTv.setText(item.getReceiver_name());
                        if (TextUtils.isEmpty(item.getReceiver_address()))
                        {
                            receiverDetailAddressTv.setVisibility(View.GONE);
                        }
                        else
                        {
                            receiverDetailAddressTv.setText(item.getReceiver_address());
                            receiverDetailAddressTv.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(item.getReceiver_address()))
                    {
                        receiverAddressTv.setText("距发货地3公里内，由商家指定");
                    }
                    else
                    {
                        receiverAddressTv.setText(item.getReceiver_address());
                    }
                    receiverAddressTv.setMaxLines(2);
                    receiverDetailAddressTv.setVisibility(View.GONE);
            }
            // Statuses 10 and 41 hide both distance views and skip the distance map update below,
            // so orderTaskInfo is dereferenced only for other statuses and must be non-null for
            // them.
            if (status == 10 || status == 41)
            {
                distanceBetweenSupplierTv.setVisibility(View.GONE);
                distanceBetweenYouTv.setVisibility(View.GONE);
            }
            else
            {
                distanceBetweenSupplierTv.setVisibility(View.VISIBLE);
                distanceBetweenSupplierTv.setText(Strings.formatDistanceWithMax(item
                        .distanceBetween()));
                // The bound order id is stored on the view so the asynchronous callback can tell
                // whether this row has since been rebound to another order.
                distanceBetweenSupplierTv.setTag(item.getId());
                // The distance search through the callback runs only when the order has no
                // positive receiver distance. Otherwise the value set just above stays.
                if (item.getReceiver_distance() <= 0)
                {
                    item.distanceBetween(new GeocodeUtils.DistanceCallback()
                    {
                        @Override
                        public void onSuccess(int distance)
                        {
                            // Writes only if the view still carries this order's id; a recycled
                            // row that now shows another order keeps its own text.
                            if ((Long) distanceBetweenSupplierTv.getTag() == item.getId())
                            {
                                distanceBetweenSupplierTv.setText(Strings.formatDistanceWithMax
                                        (distance));
                            }
                        }

                        @Override
                        public void onFailure()
                        {

                            if ((Long) distanceBetweenSupplierTv.getTag() == item.getId())
                            {
                                // Fallback: the straight-line distance from the phone's stored
                                // position to the receiver coordinates, which
                                // Location.distanceBetween writes in meters into distance[0].
                                float[] distance = new float[1];
                                Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, item
                                        .getReceiver_lat(), item.getReceiver_lng(), distance);
                                // A result of exactly 0, as when both points are equal, shows
                                // "..." instead of a number.
                                if (distance[0] == 0)
                                {
                                    distanceBetweenSupplierTv.setText("...");
                                }
                                else
                                {
                                    distanceBetweenSupplierTv.setText(Strings
                                            .formatDistanceWithMax(distance[0]));
                                }
                            }
                        }
                    });
                }

                distanceBetweenYouTv.setVisibility(View.VISIBLE);
                // The value is stored on the order and in the task info map under the order id
                // before the check, so values of 0 or less are recorded too.
                float distanceBetweenYou = item.supplierDistanceBetweenYou();
                distanceBetweenYouTv.setText(Strings.formatDistanceWithMax(distanceBetweenYou));
                // The tag is the order id followed by a fixed suffix, e.g. order 42 gives
                // "42distanceBetweenYou".
                distanceBetweenYouTv.setTag(item.getId() + "distanceBetweenYou");
                item.setDistanceBetweenYouAndSupplier(distanceBetweenYou);
                orderTaskInfo.getDistanceMap().put(item.getId(), distanceBetweenYou);
                // A value of 0 or less shows "..." in gray. The color is set in both branches
                // because a recycled row may still hold the other color.
                if (distanceBetweenYou <= 0)
                {
                    DevUtil.d("calculate", "orderId=" + item
                            .getId() + "factoryyyyyyy");
                    distanceBetweenYouTv.setText("...");
                    distanceBetweenYouTv.setTextColor(convertView.getResources().getColor(R.color
                            .color_value_9));
                }
                else
                {
                    distanceBetweenYouTv.setTextColor(convertView.getResources().getColor(R.color
                            .CP0));
                }

            }

            // The TextView cache lives in the container's tag. It is created on the first bind of
            // this row and reused on later binds.
            List<TextView> lableList;
            if (flLablels.getTag() == null)
            {
                lableList = new ArrayList<>();
                flLablels.setTag(lableList);
            }
            else
            {
                lableList = (List<TextView>) flLablels.getTag();
            }
            // The container is hidden only when there are no display tags and all three origin
            // mark fields are empty.
            if (Arrays.isEmpty(item.getDisplay_tags())
                    && TextUtils.isEmpty(item.getOrigin_mark())
                    && TextUtils.isEmpty(item.getOrigin_mark_icon())
                    && TextUtils.isEmpty(item.getOrigin_mark_no()))
            {
                flLablels.setVisibility(View.GONE);
            }
            else
            {
                flLablels.setVisibility(View.VISIBLE);
                // Non-null exactly when one of the origin mark fields is non-empty, and then it
                // becomes the container's first child.
                View view = getPlatformNumberView(convertView.getContext(), item);
                boolean hasMiddleIcon = false;
                if (view != null)
                {
                    hasMiddleIcon = true;
                    flLablels.addView(view);
                }

                // The fixed platform image is added only when no platform view was added and the
                // source equals "jdDj". It goes in at index 0 with a 24dp square size.
                if (!hasMiddleIcon && item.getSource_from().equals("jdDj"))
                {
                    ImageView imageView = (ImageView) View.inflate(convertView.getContext(), R
                            .layout
                            .view_tag_imageview, null);
                    imageView.setImageResource(R.drawable.platform_jd);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px
                            (convertView.getContext(), 24), ScreenUtils.dip2px(convertView
                            .getContext(), 24)));
                    flLablels.addView(imageView, 0);
                }

                // The tag list is indexed by tag position, including skipped tags, so a skipped
                // slot at index i is never filled. A null getDisplay_tags() list runs the loop
                // zero times.
                for (int i = 0, size = item.getDisplay_tags() == null ? 0 : item.getDisplay_tags()
                        .size(); i < size; i++)
                {
                    Tag tag = item.getDisplay_tags().get(i);
                    // Null tags and three fixed ids get no view.
                    if (tag == null || tag.getId() == 166 || tag.getId() == 49 || tag
                            .getId() == 999)
                    {
                        continue;
                    }
                    TextView textView = null;
                    // A new 24dp-high TextView is inflated when the cache has fewer than i + 1
                    // entries; otherwise the cached view at i is reused.
                    if (i > lableList.size() - 1)
                    {
                        textView = (TextView) View.inflate(convertView.getContext(), R.layout
                                .view_tag_v3, null);
                        textView.setHeight(ScreenUtils.dip2px(convertView.getContext(), 24));
                        lableList.add(textView);
                    }
                    else
                    {
                        textView = lableList.get(i);
                    }
                    // Id 259 gets the blue outline, id 0 the red one and every other id the gray
                    // one. Style is set on every bind because a reused view may carry a previous
                    // order's style.
                    if (tag.getId() == 259)
                    {
                        textView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                        textView.setTextColor(convertView.getResources().getColor(R.color.CP0));
                    }
                    else if (tag.getId() == 0)
                    {
                        textView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                        textView.setTextColor(convertView.getResources().getColor(R.color.CS0));
                    }
                    else
                    {
                        textView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                        textView.setTextColor(convertView.getResources().getColor(R.color
                                .brand_text_gray));
                    }
                    textView.setText(tag.getName());
                    // A reused view was detached by removeAllViews above, so its parent is null
                    // and it is added again; adding a view that already has a parent would throw.
                    if (textView != null && textView.getParent() == null)
                    {
                        flLablels.addView(textView);
                    }
                }
            }
            // Help-buy orders never show the remark. Otherwise it shows only when order_info is
            // non-empty, with the darker dashed background when showTag is true.
            if (item.isHelpBuyOrder())
            {
                remarkTv.setVisibility(View.GONE);
            }
            else if (!TextUtils.isEmpty(item.getOrder_info()))
            {
                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText(item.getOrder_info());
                if (showTag)
                {
                    remarkTv.setBackgroundResource(R.drawable.bg_dark_gray_with_corner_dash);
                }
                else
                {
                    remarkTv.setBackgroundResource(R.drawable.bg_gray_with_corner_dash);
                }
            }
            else
            {
                remarkTv.setVisibility(View.GONE);
            }
            // Made visible first because a recycled row may have hidden it; types 1 to 6 pick an
            // icon, and any other value hides it again.
            ivLabel.setVisibility(View.VISIBLE);
            switch (item.getUnique_label_type())
            {
                case 1:
                    ivLabel.setImageResource(R.drawable.icon_direct_order);
                    break;

                case 2:
                    ivLabel.setImageResource(R.drawable.icon_order_set);
                    break;

                case 3:
                    ivLabel.setImageResource(R.drawable.icon_jd_after_service);
                    break;

                case 4:
                    ivLabel.setImageResource(R.drawable.icon_carload);
                    break;

                case 5:
                    ivLabel.setImageResource(R.drawable.icon_special);
                    break;
                case 6:
                    ivLabel.setImageResource(R.drawable.icon_accurate_fetch);
                    break;
                default:
                    ivLabel.setVisibility(View.GONE);

            }
        }

        /**
         * Returns null for a null order or when the icon, number and mark fields are all empty.
         * Otherwise it inflates a platform badge at least 24dp high.
         */
        public static View getPlatformNumberView(Context context, Order data)
        {
            View platformView = null;
            if (data != null && (!TextUtils.isEmpty(data.getOrigin_mark_icon())
                    || !TextUtils.isEmpty(data.getOrigin_mark_no())
                    || !TextUtils.isEmpty(data.getOrigin_mark())))
            {
                platformView = View.inflate(context, R.layout.platform_mark, null);
                platformView.setMinimumHeight(ScreenUtils.dip2px(context, 24));
                ImageView iconIv = platformView.findViewById(R.id.platform_iv);
                // A non-empty icon URL is loaded through PicassoUtil. Otherwise the icon is chosen
                // from the mark text, and it stays unset when that returns 0.
                if (!TextUtils.isEmpty(data.getOrigin_mark_icon()))
                {
                    PicassoUtil.load(context, data.getOrigin_mark_icon()).into(iconIv);
                }
                else
                {
                    int f = findPlatformResId(data.getOrigin_mark());
                    if (f > 0)
                    {
                        iconIv.setImageResource(f);
                    }
                }

                TextView numberTv = platformView.findViewById(R.id.order_num);
                // An explicit number is shown as given. Otherwise the digits of the mark text are
                // shown after "#", e.g. a mark ending "#15" shows "#15", and a result of 0 or less
                // hides the number.
                if (!TextUtils.isEmpty(data.getOrigin_mark_no()))
                {
                    numberTv.setText(data.getOrigin_mark_no());
                }
                else
                {
                    int no = findPlatformNumber(data.getOrigin_mark());
                    numberTv.setText("#" + no);
                    if (no <= 0)
                    {
                        numberTv.setVisibility(View.GONE);
                    }
                }
                // Status 1 hides the number in every case, overriding whatever the branches above
                // set.
                if (data.getOrder_status() == 1)
                {
                    numberTv.setVisibility(View.GONE);
                }
            }
            return platformView;
        }

        /**
         * Returns 0 for an empty string. Otherwise it returns the drawable of the first of four
         * names, checked in order, that the text contains, or a general drawable when none
         * matches.
         */
        public static int findPlatformResId(String str)
        {
            if (TextUtils.isEmpty(str))
            {
                return 0;
            }
            else if (str.contains("百度"))
            {
                return R.drawable.baiduwaimai;
            }
            else if (str.contains("美团"))
            {
                return R.drawable.meituan;
            }
            else if (str.contains("饿了么"))
            {
                return R.drawable.eleme;
            }
            else if (str.contains("京东"))
            {
                return R.drawable.platform_jd;
            }
            else
            {
                return R.drawable.qitapingtai;
            }
        }

        /**
         * Keeps only the ASCII digits 0 to 9, in order, and parses them, so "a1b2" gives 12.
         */
        public static int findPlatformNumber(String str)
        {
            if (TextUtils.isEmpty(str))
            {
                return 0;
            }
            StringBuffer br = new StringBuffer();
            for (int i = 0; i < str.length(); i++)
            {
                char last = str.charAt(i);
                if (last >= '0' && last <= '9')
                {
                    br.append(last);
                }
            }

            // No digits leaves an empty string, and a run too long for int, such as eleven digits,
            // also fails to parse; both cases are caught and return 0.
            try
            {
                return Integer.valueOf(br.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
