/*
 * MVP view contract for a freight order detail screen: shows a non-null detail object and supports
 * refresh.
 */
package freight.detail;

import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface FreightDetailView extends BaseView {

    void showOrderDetail(@NotNull FreightOrderDetailNew orderDetail);

    void refresh();
}
