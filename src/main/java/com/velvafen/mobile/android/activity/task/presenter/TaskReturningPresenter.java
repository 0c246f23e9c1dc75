package com.velvafen.mobile.android.activity.task.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.activity.orderaccess.OrderAccessAdapter;
import com.velvafen.mobile.android.activity.task.contract.TaskReturningView;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders that could not be delivered and are on their way back, paged by the offset the
 * server hands back (the main version's task/list/returned). setRefreshEnabled(first) reloads
 * from the start, as the screen calls it on opening (with progress) and on a pull.
 */
public class TaskReturningPresenter extends BasePresenter<TaskReturningView> {
    private final List<Order> orders = new ArrayList<>();
    private ReturningAdapter adapter;
    private int offset = -1;

    public void init() {
        adapter = new ReturningAdapter(orders);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                if (getView() != null && position >= 0 && position < orders.size()) {
                    getView().goToOrderDetail(orders.get(position).getId());
                }
            }
        });
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setRefreshEnabled(boolean showProgress) {
        if (Transporter.getUserId() == 0) {
            getView().onUserInfoLost();
            return;
        }
        request(-1, showProgress, true);
    }

    public void loadMore() {
        request(offset, false, false);
    }

    private void request(int from, boolean showProgress, final boolean first) {
        ApiFactory.getInstance().getTaskListApi().getReturnedTasks(from)
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), showProgress))
                .subscribe(new ResponseSubscriber<ResponseBody>(showProgress ? getView() : null) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) return;
                        List<Order> list = body.getContentChildsAs("orders", Order.class);
                        Integer next = body.getContentChildAs("offset", Integer.class);
                        Integer hasNext = body.getContentChildAs("has_next", Integer.class);
                        offset = next == null ? -1 : next;
                        if (first) {
                            orders.clear();
                            getView().finishRefresh();
                        } else {
                            getView().finishLoadMore();
                        }
                        if (list != null) orders.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (orders.isEmpty()) getView().setEmptyView(adapter);
                        getView().setRefreshEnabled(!orders.isEmpty());
                        getView().setRealRefreshEnabled(hasNext != null && hasNext != 0);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        done();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        done();
                    }

                    private void done() {
                        if (getView() == null) return;
                        if (first) getView().finishRefresh();
                        else getView().finishLoadMore();
                    }
                });
    }

    /** The order rows of the finished list, without the allowance label. */
    static class ReturningAdapter extends OrderAccessAdapter {
        ReturningAdapter(List<Order> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Order item) {
            bindOrder(helper, item);
            helper.setGone(R.id.tv_order_access_count, false);
        }
    }
}
