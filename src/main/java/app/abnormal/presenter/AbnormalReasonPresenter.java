/*
 * Checks locally, without a network call, that the abnormal quantities summed over all details do
 * not exceed the delivered count.
 */
package app.abnormal.presenter;

import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.abnormal.view.AbnormalReasonView;
import app.base.mvp.BasePresenter;

public class AbnormalReasonPresenter extends BasePresenter<AbnormalReasonView> {

    public void validateQuantity(int deliveredCount, List<AbnormalDeliveryDetail> abnormals) {
        int count = 0;

        for (AbnormalDeliveryDetail detail : abnormals) {
            count += detail.getAbnormalQuantity();
        }

        // Equal totals pass. With 5 delivered, quantities 2 and 3 sum to 5 and call onValidated,
        // while 2 and 4 sum to 6 and only show the toast.
        if (count > deliveredCount) {
            DDToast.s("异常妥投原因总数不能大于实发数量");
            return;
        }

        getView().onValidated();
    }
}
