/*
 * Shared list view contract: the presenters install adapters, toggle loading and load-more, and
 * open details by order id.
 */
package app.task.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.mvp.BaseView;

public interface ListView2 extends BaseView {

    void setAdapter(BaseQuickAdapter adapter);

    void hideLoading();

    void showLoading();

    void openOrderDetail(long id);

    void setLoadMoreEnabled(boolean enabled);
}
