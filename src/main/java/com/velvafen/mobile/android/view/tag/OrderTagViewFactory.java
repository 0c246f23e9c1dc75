package com.velvafen.mobile.android.view.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.RefreshOiGeneratorFactory;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.ScreenUtils;

/**
 * The origin-platform mark (icon and number) that the order detail and resident screens put in
 * front of an order's tags, from the order's origin_mark fields; the list item builds the same
 * view in RefreshOiGeneratorFactory.OrderItemV3Generator.getPlatformNumberView.
 */
public class OrderTagViewFactory {

    /**
     * Returns null when all three mark fields are empty; an icon url wins over the icon named by
     * the mark, a mark number over the digits in the mark; status 1 shows no number.
     */
    public static View createOriginMarkView(Context context, int orderStatus, String originMark,
            String originMarkIcon, String originMarkNo) {
        if (TextUtils.isEmpty(originMarkIcon) && TextUtils.isEmpty(originMarkNo)
                && TextUtils.isEmpty(originMark)) {
            return null;
        }
        View platformView = View.inflate(context, R.layout.platform_mark, null);
        platformView.setMinimumHeight(ScreenUtils.dip2px(context, 24));
        ImageView iconIv = platformView.findViewById(R.id.platform_iv);
        if (!TextUtils.isEmpty(originMarkIcon)) {
            PicassoUtil.load(context, originMarkIcon).into(iconIv);
        } else {
            int resId = RefreshOiGeneratorFactory.OrderItemV3Generator.findPlatformResId(originMark);
            if (resId > 0) {
                iconIv.setImageResource(resId);
            }
        }
        TextView numberTv = platformView.findViewById(R.id.order_num);
        if (!TextUtils.isEmpty(originMarkNo)) {
            numberTv.setText(originMarkNo);
        } else {
            int no = RefreshOiGeneratorFactory.OrderItemV3Generator.findPlatformNumber(originMark);
            numberTv.setText("#" + no);
            if (no <= 0) {
                numberTv.setVisibility(View.GONE);
            }
        }
        if (orderStatus == 1) {
            numberTv.setVisibility(View.GONE);
        }
        return platformView;
    }
}
