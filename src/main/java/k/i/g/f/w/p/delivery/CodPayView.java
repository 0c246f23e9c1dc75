/*
 * View contract that CodPayPresenter drives: loading, the pay dialog and pay order, confirmation,
 * success, position errors and scan-pay info.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.delivery.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

public interface CodPayView extends BaseView {
    void showCodLoading();
    void showCodPayDialog(CodPayDialogInfo result, int payMethod);
    void showCodConfirmed();
    void showCodPayOrder(Order order);
    /**
     * The flag is true when paying should be enabled; CodPayPresenter passes payment > 0.
     */
    void setCodPayEnabled(boolean longer);
    void closeView();
    void showPaySuccess();
    void showToast(String msg);
    void showPositionException(boolean canFinish, int poiCount, float distance, Order order);
    void showLuodiCodePay(LuodiCodePayInfo result);

}
