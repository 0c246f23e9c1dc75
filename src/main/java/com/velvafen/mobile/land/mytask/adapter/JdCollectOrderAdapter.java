/*
 * Binds each collect-order item to a row, showing its id as text and choosing a status icon from
 * its status code.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.order.base.BasePackageListAdapter;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;

import java.util.List;

public class JdCollectOrderAdapter extends BasePackageListAdapter<JdOrderSetItem, BaseViewHolder> {
    public JdCollectOrderAdapter(Context context, List<JdOrderSetItem> data) {
        super(R.layout.jd_collect_order_item, context, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JdOrderSetItem item) {
        helper.setText(R.id.name_tv, item.getId());
        ImageView imageView = helper.getView(R.id.iv_status);
        imageView.setVisibility(View.VISIBLE);

        // Status 2 shows the red fail drawable and 1 the green success drawable. Any other code
        // hides the icon, so a recycled row never keeps an icon from its last item.
        if (item.getStatus() == 2) {
            imageView.setImageResource(R.drawable.icon_fail_red);
        } else if (item.getStatus() == 1) {
            imageView.setImageResource(R.drawable.icon_success_green);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
