/*
 * Batch pickup presenter that checks orders by their ids and moves on to the electronic signature
 * page. It creates its own OrderIdCheckRequester and registers itself as the callback. A check
 * sends the order ids to the requester; a passing result posts the completed specifications and
 * then opens the signature web page. Card URLs come from WebUrls, and specifications are not saved
 * here.
 */
package app.batch.settlement;

import com.velvafen.mobile.delivery.event.land.FetchElecSignatureEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import app.fetch.batch.BatchSelector;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import land.batchcollect.request.OrderIdCheckRequester;

public class OrderIdBatchPresenter extends BatchCollectPresenter<Set<Long>> {

    public OrderIdBatchPresenter() {
        super(BatchSelector.defaultLimit);
        requester = new OrderIdCheckRequester();
        // The requester reports results back to this presenter, so it must be attached before
        // onCheckStart sends any request.
        requester.attachView(this);
    }

    @Override
    public void onCheckStart() {
        // A set, so orders that share an id are sent once.
        Set<Long> orderIds = new HashSet<>();
        for (MerchantOrderItemInfo orderItemInfo : getOrders()) {
            orderIds.add(orderItemInfo.getFetchBScanCodeDetail().getOrderId());
        }
        requester.checkOrders(getView(), orderIds);
    }

    @Override
    public void handleCheckPassed(BatchOrderCheckInfo checkInfo) {
        // The event is posted before the page opens, so the page can read the specifications as
        // soon as it starts.
        postElecSignatureEvent();
        RouteNavigator.openWebViewFetch(WebUrls.getElecSignatureUrl(UUID.randomUUID().toString()), false, true);
    }

    @Override
    public String createOrderCardTag(long orderId, String operateKey, String operationNo,
                                     int position, boolean isEdit) {
        // The "b" argument is fixed for every card this presenter opens.
        return WebUrls.getPickUrl(orderId, "b", operateKey,
                operationNo, position, isEdit);
    }

    @Override
    public String createBatchCardTag(String operateKey, String operationNo) {
        // The batch page gets the same default limit this presenter was constructed with.
        return WebUrls.getBatchPickUrl(operateKey, operationNo, BatchSelector.defaultLimit);
    }

    @Override
    public void postUpdateOrderEvent(int position, MerchantOrderItemInfo orderItemInfo) {
        EventBus.getDefault().post(buildUpdateOrderEvent(position, orderItemInfo));
    }

    @Override
    public void postBatchOperationEvent() {
        EventBus.getDefault().post(buildBatchOperationEvent());
    }

    @Override
    public void saveSpecifications(SpecificationInfo specificationInfo,
                                   Collection<MerchantOrderItemInfo> orders, boolean autoMatch) {
        //do nothing
    }

    /**
     * 构建揽件签名事件
     */
    public FetchElecSignatureEvent buildElecSignatureEvent() {
        // Built from every order in the list, not only the selected ones.
        FetchElecSignatureEvent event = new FetchElecSignatureEvent();
        event.setCompleteList(getCompleteSpecifications());
        return event;
    }

    /**
     * 发送揽件签名事件
     */
    public final void postElecSignatureEvent() {
        EventBus.getDefault().post(buildElecSignatureEvent());
    }

}
