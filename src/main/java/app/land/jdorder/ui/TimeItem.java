/*
 * A paging list row that shows a time label through the adapter's view holder. The layout resource
 * id doubles as the item type. convert shows the placeholder image only on the row at position 0,
 * and shows the processing-tips text only when tipsStatus equals 3.
 */
package app.land.jdorder.ui;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.land.R;

import app.list.paging.ListItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeItem implements ListItem {
    @NotNull
    public final String text;
    @Nullable
    public final Integer tipsStatus;

    public TimeItem(@NotNull String text, @Nullable Integer tipsStatus) {
        this.text = text;
        this.tipsStatus = tipsStatus;
    }

    @Override
    public int getItemType() {
        return R.layout.jda_list_item_time;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, int position) {
        boolean shown = true;
        if (position == 0) {
            holder.setVisible(R.id.ivPlaceHolder, true);
        } else {
            holder.setVisible(R.id.ivPlaceHolder, false);
        }

        holder.setText(R.id.tvText, this.text);
        int tipsViewId = R.id.tv_processing_tips;
        Integer status = this.tipsStatus;
        // A null tipsStatus hides the tips. Because shown is always true, the expression reduces
        // to the check status == 3.
        boolean showTips = status != null && status.intValue() == 3 ? shown : false;

        holder.setVisible(tipsViewId, showTips);
    }
}
