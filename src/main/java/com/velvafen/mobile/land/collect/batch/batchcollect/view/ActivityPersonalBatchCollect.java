/*
 * Personal batch-collect screen: it uses a BatchSettlementPresenter, adds no title-bar button, and
 * handles CollectItemDeleteEvent itself instead of through a separate presenter. Its list is bound
 * by the base initView with batch type 22.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.List;

import app.util3.CollectionUtils;
import app.batch.settlement.BatchSettlementPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/land/activityPersonalBatchCollect")
public class ActivityPersonalBatchCollect extends BaseBatchCollectActivity{

    @Override
    public void onLayoutReady() {
        // 依赖注入
        ARouter.getInstance().inject(this);
        // Must exist before initView in onCreate, which binds the list through presenter.
        presenter = new BatchSettlementPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView(22);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDelete(CollectItemDeleteEvent event) {
        List<MerchantOrderItemInfo> list = event.getOrderInfoList();
        // Only the first entry of the event's list is removed; a null or empty list leaves the
        // batch unchanged.
        if (!CollectionUtils.isEmpty(list)) {
            MerchantOrderItemInfo itemInfo = list.get(0);
            presenter.removeOrder(itemInfo);
        }
    }
}
