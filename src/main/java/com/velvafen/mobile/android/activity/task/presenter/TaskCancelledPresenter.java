package com.velvafen.mobile.android.activity.task.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.activity.task.contract.TaskCancelledView;
import com.velvafen.mobile.android.adapter.CancelledTaskAdapter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.mytask.CardOrder;
import com.velvafen.mobile.android.pojo.mytask.instant.InstantCardOrderCanceled;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The cancelled orders of the courier, paged by the offset the server hands back (the main
 * version's task/list/canceled). A row opens its order.
 */
public class TaskCancelledPresenter extends BasePresenter<TaskCancelledView> {
    private final List<CardOrder> orders = new ArrayList<>();
    private CancelledTaskAdapter adapter;
    private int offset = -1;
    private String workMode;

    @Inject
    public TaskCancelledPresenter() {
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public CancelledTaskAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CancelledTaskAdapter(orders);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                    if (getView() != null && position >= 0 && position < orders.size()) {
                        getView().openOrderDetail(orders.get(position).getId());
                    }
                }
            });
        }
        return adapter;
    }

    /** Reloads from the start; the first load of the screen shows the progress dialog. */
    public void loadData(boolean showProgress) {
        if (Transporter.getUserId() == 0) {
            getView().showLoginExpired();
            return;
        }
        request(-1, showProgress, true);
    }

    public void loadMore() {
        request(offset, false, false);
    }

    private void request(int from, boolean showProgress, final boolean first) {
        ApiFactory.getInstance().getTaskListApi().getCanceledTasks(from)
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), showProgress))
                .subscribe(new ResponseSubscriber<ResponseBody>(showProgress ? getView() : null) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) return;
                        List<InstantCardOrderCanceled> list = body.getContentChildsAs("orders", InstantCardOrderCanceled.class);
                        Integer next = body.getContentChildAs("offset", Integer.class);
                        Integer hasNext = body.getContentChildAs("has_next", Integer.class);
                        offset = next == null ? -1 : next;
                        if (first) {
                            orders.clear();
                            getView().finishRefresh();
                        } else {
                            getView().finishLoadMore();
                        }
                        if (list != null) orders.addAll((List) list);
                        getAdapter().notifyDataSetChanged();
                        if (orders.isEmpty()) getView().setEmptyView(getAdapter());
                        boolean more = hasNext != null && hasNext != 0;
                        getView().setLoadMoreEnabled(!orders.isEmpty());
                        getView().setRealLoadRefresh(more);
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
}
