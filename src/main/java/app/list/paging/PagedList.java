/*
 * Page container contract: whether more pages follow, a non-null item list, and an emptiness
 * check.
 */
package app.list.paging;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 分页数据容器接口
 */
public interface PagedList<T extends ListItem> {
    boolean canLoadMore();

    @NotNull
    List<T> toList();

    boolean isNullOrEmpty();
}
