/*
 * Renders balance records as list rows, mapping each record's numeric type to a status label and a
 * row title, and its amount to a signed or unsigned text. Each row's four text views are found
 * once when the row is inflated, kept in an ItemViewHolder stored as the view's tag, and reused
 * when the list recycles the row. Record times arrive in seconds and are formatted by getDate.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.BalanceRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示收入记录的适配器
 */
public class AdapterRestRecordList extends AdapterAliBasic<BalanceRecord> {

    private Context mContext;

    public AdapterRestRecordList(Context ma) {
        super(ma);
        mContext = ma;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder itemViewHolder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; the holder goes into the tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_list_rest_record, null);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.tvOrderName = (TextView) convertView.findViewById(R.id.id_order_name);
            itemViewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.id_order_time);
            itemViewHolder.tvOrderTip = (TextView) convertView.findViewById(R.id.id_order_tip);
            itemViewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.id_order_status);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        BalanceRecord restRecord = getItem(position);

        // When the item is null the row's texts are not touched.
        if (restRecord != null) {
            itemViewHolder.tvOrderTime.setText(getDate(restRecord.getCreate_time()));
            // The amount is first shown unsigned. The outgoing cases 5, 6, 8 and 16 then overwrite
            // it with a minus prefix, while case 7 keeps the plain amount.
            itemViewHolder.tvOrderTip.setText(restRecord.getMoney() + "");

            String statusText = "";
            String orderName = "";

            // A type not listed here leaves both labels empty. Under type 4, an account_type other
            // than 1 or 2 also leaves the title empty.
            switch (restRecord.getType()) {
                case 4: {
                    statusText = "已充值";
                    switch (restRecord.getAccount_type()) {
                        case 1: {
                            orderName = "通过银行卡充值";
                        }
                        break;

                        case 2: {
                            orderName = "通过支付宝充值";
                        }
                        break;
                    }
                }
                break;
                case 9:
                case 10:
                case 11: {
                    statusText = "已充值";
                    orderName = "补贴";
                }
                break;
                case 12:
                case 13: {
                    statusText = "新用户奖励";
                    orderName = "补贴";
                }
                break;
                case 6: {
                    statusText = "已提现";
                    orderName = "提现";
                    itemViewHolder.tvOrderTip.setText("－" + restRecord.getMoney());
                }
                break;
                case 5: {
                    statusText = "提现中";
                    orderName = "提现";
                    itemViewHolder.tvOrderTip.setText("－" + restRecord.getMoney());
                }
                break;
                case 7: {
                    statusText = "提现失败";
                    orderName = "提现";
                }
                break;
                case 8: {
                    statusText = "已扣款";
                    orderName = "扣款";
                    itemViewHolder.tvOrderTip.setText("－" + restRecord.getMoney());
                }
                break;

                case 16: {
                    statusText = "已扣款";
                    orderName = "" + restRecord.getDesc();
                    itemViewHolder.tvOrderTip.setText("－" + restRecord.getMoney());
                }
                break;
                case 1:
                    statusText = "已冻结";
                    // The title embeds the order id, e.g. order id 123 gives "订单123已接单".
                    orderName = "订单" + restRecord.getOrder_id() + "已接单";
                    break;
                case 2:
                case 3: {
                    statusText = "已解冻";
                    orderName = "订单" + restRecord.getOrder_id() + "已完成";
                }
                break;

            }

            // Both labels are set on every bind, even when empty, so a recycled row never keeps
            // the previous record's status or title.
            itemViewHolder.tvOrderStatus.setText(statusText);
            itemViewHolder.tvOrderName.setText(orderName);
        }

        return convertView;
    }

    // createTime is in seconds
    public String getDate(long millSec) {
        // A new formatter is built on each call and uses the default locale and time zone. The
        // seconds are scaled to milliseconds for Date, e.g. 60 becomes 60000 ms, one minute after
        // the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millSec * 1000L));
    }


    /**
     * Caches a row's four text views so rebinding a recycled row needs no view lookups.
     */
    public static class ItemViewHolder {
        public TextView tvOrderName;
        public TextView tvOrderTime;
        public TextView tvOrderTip;
        public TextView tvOrderStatus;
    }
}
