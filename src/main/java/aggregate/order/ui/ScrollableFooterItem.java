/*
 * Shows a list footer whose tip text is built from a maximum order count. The adapter creates a
 * FooterViewHolder from the item layout, which looks up the tip TextView once. bindViewHolder then
 * fills that view by formatting a string resource with maxOrderCount. The footer takes the whole
 * row in two ways: through getSpanSize and through the holder's full-span flag.
 */
package aggregate.order.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.land.R;

import java.util.List;

import com.velvafen.mobile.delivery.exceptionreport.item.BaseItem;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import org.jetbrains.annotations.NotNull;

public class ScrollableFooterItem extends BaseItem<ScrollableFooterItem.FooterViewHolder> {

    public int maxOrderCount;

    public ScrollableFooterItem(int maxOrderCount) {
        this.maxOrderCount = maxOrderCount;
    }

    public void bindViewHolder(
            @NotNull FlexibleAdapter adapter,
            @NotNull FooterViewHolder holder,
            int position,
            @NotNull List payloads
    ) {
        // The string resource serves as a format template, so with maxOrderCount 50 its
        // placeholder receives 50. Payloads are ignored, so every bind rewrites the whole text.
        String format = String.format(
                holder.itemView.getContext().getString(R.string.land_fetch_b_show_max_order_count),
                maxOrderCount);
        holder.tipView.setText(format);
    }

    public FooterViewHolder createViewHolder(@NotNull View view, @NotNull FlexibleAdapter adapter) {
        return new FooterViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_land_fetchb_list_footer;
    }

    @NotNull
    public String toString() {
        return "ScrollableFooterItem[" + super.toString() + ']';
    }

    /**
     * Returning the full spanCount makes the footer fill an entire grid row, whatever its
     * position.
     */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    public class FooterViewHolder extends FlexibleViewHolder {

        public TextView tipView;

        public FooterViewHolder(@NotNull View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tipView = view.findViewById(R.id.tvFetchBMaxOrderCountTip);
            setFullSpan(true);
        }

        // The footer runs no scroll animations.
        public void scrollAnimators(@NotNull List<Animator> animators, int position, boolean isForward) {
        }
    }
}
