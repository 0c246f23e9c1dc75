/*
 * Item contract pairing a view-type id with a convert step that fills a BaseViewHolder at a
 * position.
 */
package app.list.paging;

import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public interface ListItem {
    int getItemType();

    void convert(@NotNull BaseViewHolder viewHolder, int position);
}
