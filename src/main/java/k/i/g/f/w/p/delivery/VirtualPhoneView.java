/*
 * View contract for a phone lookup: loading, the phone string, and a result tip with its content.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;

import app.mvp.BaseView;

public interface VirtualPhoneView extends BaseView {
    void showPhoneLoading();
    void showPhone(String task);
    void showPhoneResult(String tip, NewVirtualPhoneResult content);
}
