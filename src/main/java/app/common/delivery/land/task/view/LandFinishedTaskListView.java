package app.common.delivery.land.task.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;

import app.mvp.BaseView;

/**
 * The land finished-task list as LandDeliveryFinishedTaskListPresenter drives it: refresh and
 * load-more states, today's finished count, the insurance card and the order detail.
 */
public interface LandFinishedTaskListView extends BaseView {
    void finishRefresh();

    void finishLoadMore();

    void setLoadMoreEnabled(boolean enabled);

    void showEmptyView(BaseQuickAdapter adapter);

    void openOrderDetail(long orderId);

    void setFinishedCount(String count);

    void showInsuranceCard(InsuranceCard card);

    void hideInsuranceCard();
}
