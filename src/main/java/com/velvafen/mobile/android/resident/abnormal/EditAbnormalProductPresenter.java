package com.velvafen.mobile.android.resident.abnormal;

import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

/**
 * Checks one product's abnormal reasons before they go back: no quantity below zero, and all of
 * them together no more than the product's quantity.
 */
public class EditAbnormalProductPresenter {
    private final EditAbnormalProductView view;

    public EditAbnormalProductPresenter(EditAbnormalProductView view) {
        this.view = view;
    }

    public void save(int productQuantity, List<AbnormalDeliveryDetail> reasons) {
        int total = 0;
        if (reasons != null) {
            for (AbnormalDeliveryDetail reason : reasons) {
                if (reason.getAbnormalQuantity() < 0) {
                    Toasts.shortToast("异常数量不能小于0");
                    return;
                }
                total += reason.getAbnormalQuantity();
            }
        }
        if (total > productQuantity) {
            Toasts.shortToast("异常数量之和不能超过商品数量" + productQuantity);
            return;
        }
        view.returnResult();
    }
}
