/*
 * DataMerger for ListLoader that returns only the new page's toList output and never reads
 * oldItems.
 */
package app.list.paging;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 忽略旧数据, 直接以新数据的列表整体替换
 */
public final class PagedListConverter<I extends ListItem, L extends PagedList<I>> implements ListLoader.Companion.DataMerger<I, L> {

    @NotNull
    @Override
    public List<I> merge(@NotNull List<I> oldItems, @NotNull L updatedData) {
        return updatedData.toList();
    }
}
