/*
 * View contract for an urge screen: an urge message, an empty state, reply success, a virtual
 * phone result tied to a list position, or a network error.
 */
package k.i.g.f.m.notice.contract;

import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;

import app.mvp.BaseView;

public interface UrgeOrderView extends BaseView {
    void showUrgeMessage(UrgeOrderMessage message);

    void showEmptyState();

    void showReplySuccess();

    void showVirtualPhone(NewVirtualPhoneResult result, int position);

    void showNetworkError();
}
