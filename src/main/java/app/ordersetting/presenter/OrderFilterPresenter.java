/*
 * Loads order filter groups from the delivery API and shows either the groups or an empty state.
 * The outcome is kept in loadState so that saving can be skipped when nothing was shown.
 * saveFilterProperties sends the chosen property map with the user id; on success it clears the
 * stored last-show time, posts GetPromptInfoEvent and closes the view. A work mode change reloads
 * the filters.
 */
package app.ordersetting.presenter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.GetPromptInfoEvent;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;

import java.util.List;
import java.util.Map;

import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.ordersetting.view.OrderFilterView;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;

import app.base.mvp.BasePresenter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderFilterPresenter extends BasePresenter<OrderFilterView> {

    // 1: filters loaded, 2: loading failed or nothing to show
    public int loadState;

    public OrderFilterPresenter() {
        EventBus.getDefault().register(this);
    }

    public void loadOrderFilters() {
        ApiContainer.getInstance().getDeliveryApi().getOrderFiltering()
                .compose(RxHelper.<ResponseBody>retryAndShowDialog(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable()).subscribeWith(new LegacyProgressSubscriber<ResponseBody>(getView()) {
            @Override
            public void onSuccess(ResponseBody response) {
                List<OrderFilterGroup> orderFilterGroupList = response.getContentAsList(OrderFilterGroup.class);
                // A null or empty list counts the same as a failed load: the empty state is shown
                // and loadState becomes 2.
                if (CollectionUtils.isEmpty(orderFilterGroupList)) {
                    getView().showEmpty();
                    setLoadState(2);
                } else {
                    setLoadState(1);
                    getView().showOrderFilters(orderFilterGroupList);
                }
            }

            @Override
            public void showErrorToast(BaseException e) {
                // An error ends in the same state as an empty result, and no filters are shown.
                getView().showEmpty();
                setLoadState(2);
            }
        });
    }

    /**
     * The load callbacks write 1 or 2 here. Before any result arrives loadState keeps its default
     * 0, which saveFilterProperties treats like a successful load.
     */
    public void setLoadState(int success) {
        loadState = success;
    }

    public void saveFilterProperties(Map<String, String> propertyDict) {
        // With state 2 no filters were shown, so the view is closed without sending anything.
        if (loadState == 2) {
            getView().finish();
            return;
        }
        // A null map neither saves nor closes the view.
        if (propertyDict == null) {
            return;
        }

        ApiContainer.getInstance().getDeliveryApi().updatePropertyDict(EventParams.of("transporter_id", Transporter.getUserId())
                .put("property_dict", propertyDict).getParams()).subscribe(getView(), new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String data) {
                // The stored time is removed before the prompt event is posted, so the removal has
                // already happened when that event goes out.
                SharedPrefs.getInstance().remove("last_show_order_filter_time");
                EventBus.getDefault().post(new GetPromptInfoEvent());
                getView().finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkModeChangedEvent(UpdateWorkModeEvent event) {
        loadOrderFilters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in the constructor, so a later work mode change no longer
        // triggers a reload.
        EventBus.getDefault().unregister(this);
    }
}
