/*
 * View contract for order screens: show an order, a load failure, or completion of an action.
 */
package app.fenvivex.view;

import com.velvafen.mobile.fenvivex.pojo.VanOrder;

import app.mvp.BaseView;
import org.jetbrains.annotations.Nullable;

public interface VanOrderView extends BaseView {


    void showLoadFailed();


    void showOrder(@Nullable VanOrder order);

    void showActionDone();

}
