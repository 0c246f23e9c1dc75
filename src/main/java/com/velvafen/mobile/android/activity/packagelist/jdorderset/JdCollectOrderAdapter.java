/*
 * Renders each JdOrderSetItem as its id plus a status icon: a red failure icon for status 2, a
 * green success icon for 1, and no icon for any other status.
 */
package com.velvafen.mobile.android.activity.packagelist.jdorderset;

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

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (JdOrderSetItem) item);
    }

    public JdCollectOrderAdapter(Context context, @Nullable List<JdOrderSetItem> data) {
        super(R.layout.jd_collect_order_item, context, data);
    }

    protected void bindItem(BaseViewHolder helper, JdOrderSetItem item) {
        helper.setText(R.id.name_tv, item.getId());

        ImageView iconImage = helper.getView(R.id.iv_status);
        // Rows are recycled, so visibility is restored before an icon is chosen. Without this, a
        // row hidden for status 0 would stay hidden when reused for status 1 or 2.
        iconImage.setVisibility(View.VISIBLE);
        if (item.getStatus() == 2) {
            iconImage.setImageResource(R.drawable.icon_fail_red);
        } else if (item.getStatus() == 1) {
            iconImage.setImageResource(R.drawable.icon_success_green);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }
}
