/*
 * Fetches the order tab list from the land API service and hands it to the attached tab view. On
 * success the view gets a mutable copy of the list, or null when the response carried no data.
 * Errors and failure responses both send an empty list instead, so each of the three outcomes ends
 * in exactly one showTabs call.
 */
package app.delivery.tongbiz.list;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.land.pojo.ZalnoDorTab;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.api.ApiContainer;
import land.api.LandApiService;
import land.task.tabs.view.TaskTabView;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public final class TaskTabPresenter extends BasePresenter<TaskTabView> {
    public final void loadTabs() {
        // The subscriber is built for the wildcard list type and cast through the raw
        // DisposableSubscriber to fit execute's parameter. getView() is passed both to execute and
        // to the progress subscriber.
        ApiContainer.getInstance().create(LandApiService.class).getNewdaOrderTabs().execute(getView(), (DisposableSubscriber<List<ZalnoDorTab>>) (DisposableSubscriber) new DadaProgressSubscriber<List<? extends ZalnoDorTab>>(getView()) {
            @Override
            public void onDadaSuccess(@Nullable List<? extends ZalnoDorTab> data) {
                // Null data stays null rather than becoming an empty list, so the view has to
                // handle both.
                TaskTabPresenter.this.getView().showTabs(data == null ? null : CollectionsKt.toMutableList(data));
            }

            @Override
            public void onDadaError(@Nullable Throwable error) {
                TaskTabPresenter.this.getView().showTabs(new ArrayList<>());
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                TaskTabPresenter.this.getView().showTabs(new ArrayList<>());
            }
        });
    }
}
