/*
 * Shows package search results as a send code plus a status text, and owns an empty-state view
 * built once in the constructor. That view is registered with the base adapter but starts hidden,
 * so an empty list shows nothing until showEmptyView is called.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.zone.ZoneSearchItem;

import java.util.List;

public class SearchZoneExpressAdapter extends EasyQuickAdapter {

    protected View emptyView;
    private Context context;

    public SearchZoneExpressAdapter(Context context, @Nullable List<ZoneSearchItem> data) {
        super(R.layout.item_search_zone_express, data);
        this.context = context;
        initEmptyView();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ZoneSearchItem) item);
    }

    protected void bindItem(BaseViewHolder helper, ZoneSearchItem item) {
        helper.setText(R.id.tv_item_zone_express_no, item.getSendCode())
                .setText(R.id.tv_item_zone_express_status, getDeliveryStatusText(item.getDeliveryStatus()));
    }

    private void initEmptyView() {
        // The view is inflated without a parent, given its message and not-found icon, and then
        // registered through setEmptyView.
        emptyView = View.inflate(context, R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("找不到对应包裹寄件码");
        ((ImageView) emptyView.findViewById(R.id.iv_empty))
                .setImageResource(R.drawable.icon_empty_not_found);
        setEmptyView(emptyView);
        // Hiding comes after registration, so the registered view is the one that stays gone until
        // showEmptyView.
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Status codes 2 to 5 map to four fixed labels. Any other code returns an empty string, which
     * blanks the status view.
     */
    private String getDeliveryStatusText(int status) {
        String statusText = "";

        switch (status) {
            case 2:
                statusText = "待取货";
                break;
            case 3:
                statusText = "配送中";
                break;
            case 4:
                statusText = "已完成";
                break;
            case 5:
                statusText = "已取消";
                break;
            default:
                break;
        }

        return statusText;
    }

}
