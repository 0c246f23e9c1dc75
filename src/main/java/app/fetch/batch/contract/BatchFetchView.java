/*
 * Callbacks a batch-fetch screen implements so the presenter can update counts, the select-all
 * icon, the empty state and the list.
 */
package app.fetch.batch.contract;

import app.mvp.BaseView;

public interface BatchFetchView extends BaseView {

    void updateCount(int selectedSize, int totalSize);

    void setSelectAllIcon(int allIcon);

    void setEmptyState(boolean empty);

    void refreshList();

}
