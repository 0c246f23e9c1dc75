/*
 * Validates a manually typed barcode and, when it is non-empty, formats it and sends it with the
 * intent to the view's showCode.
 */
package app.order.barcode;

import android.text.TextUtils;

import com.pelbeza.commons.view.DDToast;

import app.base.mvp.BasePresenter;
import k.i.g.f.w.p.delivery.CodeView;
import app.util3.DistanceFormatter;

public class ManualBarcodePresenter extends BasePresenter<CodeView> {

    public final void submitBarcode(int intent, String code) {
        getView().showCode(intent, code);
    }

    /**
     * 验证并提交输入的条码
     *
     * @param intent    意图
     * @param barCodeNo 原始输入条码
     */
    public void validateAndSubmit(String barCodeNo, int intent) {
        // With no view attached, the input is dropped without a toast.
        if (getView() == null) return;
        if (TextUtils.isEmpty(barCodeNo)) {
            DDToast.showMessage("请输入条码号");
        } else {
            // Argument order flips here: validateAndSubmit takes the code first, but submitBarcode
            // takes the intent first.
            submitBarcode(intent, DistanceFormatter.format(barCodeNo));
        }
    }
}
