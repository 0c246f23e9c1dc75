/*
 * View contract for quick orders; showQuickOrders can receive null from the presenter.
 */
package app.quick.view;

import com.velvafen.mobile.resident.pojo.QuickOrderBean;

import java.util.List;

import app.mvp.BaseView;

public interface QuickOrderView extends BaseView {

    void showQuickOrders(List<QuickOrderBean> orders);

    void showLoadFailed();
}
