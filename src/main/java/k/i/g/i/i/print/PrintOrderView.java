/*
 * View side of PrintOrderPresenter. Each show method receives null when its load ended in error or
 * failure.
 */
package k.i.g.i.i.print;

import com.velvafen.mobile.land.pojo.BPrintOrder;
import com.velvafen.mobile.land.pojo.CPrintOrder;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface PrintOrderView extends BaseView {

    void showCPrintOrder(@Nullable CPrintOrder order);

    void showBPrintOrder(@Nullable BPrintOrder order);

}
