/*
 * Binds each JdOrderSetItem in a collect-order list to a row showing its id and a status icon. The
 * base adapter calls convert for each row, which casts the item and hands it to bindItem.
 */
package com.velvafen.mobile.android.land.mytask.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;

import java.util.List;

public class JdCollectOrderAdapter extends BasePackageListAdapter {


    public JdCollectOrderAdapter(Context context, @Nullable List<JdOrderSetItem> data) {
        super(R.layout.jd_collect_order_item, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (JdOrderSetItem) item);
    }

    protected void bindItem(BaseViewHolder helper, JdOrderSetItem item) {
        helper.setText(R.id.name_tv, item.getId());

        ImageView statusIv = helper.getView(R.id.iv_status);
        // The icon is set back to VISIBLE first so that a recycled row whose icon was hidden shows
        // it again. Any status other than 1 or 2, such as 0, falls to the else branch and hides
        // the icon.
        statusIv.setVisibility(View.VISIBLE);
        // status 2 = failed, 1 = success
        if (item.getStatus() == 2) {
            statusIv.setImageResource(R.drawable.icon_fail_red);
        } else if (item.getStatus() == 1) {
            statusIv.setImageResource(R.drawable.icon_success_green);
        } else {
            statusIv.setVisibility(View.GONE);
        }
    }

}
