/*
 * Presents a single final-state order. loadOrder fetches the order, stores it in the public order
 * field and shows it as a one-item list. bindButtons wires two debounced click listeners that hand
 * the stored order, or an error state, to FinalStateOrderView. DetailPageGate chooses which
 * service is called, and a failed or errored load closes the screen.
 */
package order.detail.presenter;

import android.app.Activity;
import android.view.View;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

import java.util.ArrayList;
import java.util.List;

import app.util3.ViewUtils;
import app.net.subscriber.DadaProgressSubscriber;
import app.core.click.ClickDebounceUtils;
import app.net.api.ApiContainer;
import order.detail.view.FinalStateOrderView;
import app.order.status.DetailPageGate;

public class FinalStateOrderPresenter extends AoiMatchPresenter<FinalStateOrderView> {

    /**
     * Null until setOrder runs, which loadOrder does on success; onMeetProblemClick passes it on
     * as it stands.
     */
    public FinalStateOrder order;

    public View.OnClickListener onMeetProblemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Fast repeat taps on the same view are dropped.
            if (ClickDebounceUtils.isFastClick(view)) return;

            getView().showFinalOrder(order);
        }
    };

    public View.OnClickListener onAcceptClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (ClickDebounceUtils.isFastClick(view)) return;

            getView().showError();
        }
    };

    /**
     * When GrayscaleUtil.isAlwaysShown is true, the problem button is hidden and gets no new
     * listener. The accept button is set up either way, with sliding disabled and a click listener
     * attached.
     */
    public void bindButtons(CommonButtonLinearLayout operationButtons, PrimarySlideButton btnAccept) {
        if (GrayscaleUtil.isAlwaysShown()) {
            ViewUtils.hide(operationButtons);
        } else {
            ViewUtils.show(operationButtons);
            operationButtons.setText(R.string.meet_problem);
            operationButtons.setOnClickListener(onMeetProblemClick);
        }

        btnAccept.setText(R.string.go_on_accept_order);
        btnAccept.setOnClickListener(onAcceptClick);
        btnAccept.setSlideEnable(false);
    }

    /**
     * The view must also be an Activity, because both failure callbacks cast it in order to finish
     * the screen after the superclass handling.
     */
    public void loadOrder(long orderId) {
        (DetailPageGate.isFeatureAllowed()
                ? ApiContainer.getInstance().getNewOrderService().getFinalStateOrder(orderId)
                : ApiContainer.getInstance().getOrderService().getFinalStateOrder(orderId))
                .subscribe(getView(), new DadaProgressSubscriber<FinalStateOrder>(getView()) {

                    @Override
                    public void onDadaSuccess(final FinalStateOrder order) {
                        setOrder(order);

                        // The view takes a list and a TaskBundle; here the list holds only this
                        // order and the bundle is null.
                        List<FinalStateOrder> list = new ArrayList<>();
                        list.add(FinalStateOrderPresenter.this.order);
                        FinalStateOrderPresenter.this.getView().showFinalOrders(list, null);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        ((Activity) FinalStateOrderPresenter.this.getView()).finish();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse orderResponse) {
                        super.onDadaFailure(orderResponse);
                        ((Activity) FinalStateOrderPresenter.this.getView()).finish();
                    }
                });
    }

    public void setOrder(FinalStateOrder order) {
        this.order = order;
    }
}
