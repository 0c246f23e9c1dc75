/*
 * Asks the server to unlock orders after items leave a collect list. notifyOrdersDeleted sends all
 * the given order ids with sceneId 1 and ignores the reply. onCollectItemDelete sends the first
 * event item's id with sceneId 2 and shows progress on the view. When that succeeds, it hands the
 * event back to the view's onCollectItemDeleted.
 */
package app.fetch.list.presenter;

import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.LinkedList;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;
import app.fetch.batch.view.MerchantBatchCollectView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import land.api.LandApiService;

public class DeleteEventPresenter extends BasePresenter<MerchantBatchCollectView> {

    public void notifyOrdersDeleted(List<MerchantOrderItemInfo> itemList) {
        List<Long> orderIds = new LinkedList<>();
        // A null list sends nothing; an empty list still sends a request with no ids.
        if (itemList == null) {
            return;
        }
        for (MerchantOrderItemInfo item : itemList) {
            orderIds.add(item.getOrderId());
        }

        ApiContainer.getInstance().<LandApiService>createApi(LandApiService.class).unlockOrder(
                EventParams.create()
                        .put("sceneId", 1)
                        .put("orderIdList", orderIds)
                        .getParams()
        ).subscribe(new DadaApiSubscriber<String>() {
            @Override
            public void onDadaSuccess(String s) {

            }
        });
    }


    public void onCollectItemDelete(CollectItemDeleteEvent event) {
        // Only the first item carried by the event is unlocked here.
        List<Long> orderIds = CollectionUtils.listOf(event.getOrderInfoList().get(0).getOrderId());

        ApiContainer.getInstance().<LandApiService>createApi(LandApiService.class).unlockOrder(
                EventParams.create()
                        .put("sceneId", 2)
                        .put("orderIdList", orderIds)
                        .getParams()
        ).subscribeWithView(getView(), new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String s) {
                // The view hears about the deletion only after the server confirms the unlock.
                getView().onCollectItemDeleted(event);
            }
        });
    }
}
