/*
 * View contract extending BaseView that exposes its ListLoader, or null when there is none.
 */
package app.list.paging;

import org.jetbrains.annotations.Nullable;

import app.mvp.BaseView;
public interface PagedListHost<I extends ListItem, L extends PagedList<I>> extends BaseView {
    @Nullable
    ListLoader<I, L> getPagedList();
}
