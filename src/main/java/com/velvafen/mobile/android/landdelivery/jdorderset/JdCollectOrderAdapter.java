/*
 * Binds JdOrderSetItem rows for the collect-order list. Each row shows the order id and an icon
 * chosen by status: 2 shows the red failure icon, 1 shows the green success icon, and any other
 * status hides the icon.
 */
package com.velvafen.mobile.android.landdelivery.jdorderset;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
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
        // Visibility is reset on every bind because rows are recycled, and a row hidden for a
        // not-started order would otherwise stay hidden when reused.
        statusIv.setVisibility(View.VISIBLE);
        if (item.getStatus() == 2) {
            statusIv.setImageResource(R.drawable.icon_fail_red);
        } else if (item.getStatus() == 1) {
            statusIv.setImageResource(R.drawable.icon_success_green);
        } else {
            statusIv.setVisibility(View.GONE);
        }
    }
}
