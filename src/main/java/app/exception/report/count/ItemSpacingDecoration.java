/*
 * Spaces RecyclerView items with equal left and right margins and a bottom gap under every item
 * except the last.
 */
package app.exception.report.count;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ItemSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View itemView, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(itemView);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Last adapter index, or -1 without an adapter. With 5 items it is 4, so positions 0 to 3
        // get verticalSpacing below and position 4 gets 0. The top offset is never set here.
        int itemCount = (adapter != null ? adapter.getItemCount() : 0) - 1;
        outRect.right = outRect.left = horizontalSpacing;
        // No bottom spacing after the last item
        if (position != itemCount) {
            outRect.bottom = verticalSpacing;
        } else {
            outRect.bottom = 0;
        }
    }
}
