package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DensityUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail's receipt section: the photos of the signed receipt that were uploaded for the
 * order. Hidden while there is none.
 */
public class OrderDetailReceipt extends LinearLayout {

    private LinearLayout photosLl;

    public OrderDetailReceipt(Context context) {
        this(context, null);
    }

    public OrderDetailReceipt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.order_detail_receipt, this);
        photosLl = (LinearLayout) findViewById(R.id.ll_receipt_photos);
    }

    public void setData(Order order) {
        photosLl.removeAllViews();
        List<String> urls = new ArrayList<>();
        if (order != null) {
            if (order.getReceipt_url_list() != null) {
                urls.addAll(order.getReceipt_url_list());
            }
            if (order.getOrder_receipt_url() != null && order.getOrder_receipt_url().length() > 0
                    && !urls.contains(order.getOrder_receipt_url())) {
                urls.add(order.getOrder_receipt_url());
            }
        }
        int size = DensityUtils.dp2px(getContext(), 64);
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 8;
            photosLl.addView(imageView, params);
            Picasso.with(getContext()).load(url).resize(size, size).centerCrop().into(imageView);
        }
        setVisibility(urls.isEmpty() ? GONE : VISIBLE);
    }
}
