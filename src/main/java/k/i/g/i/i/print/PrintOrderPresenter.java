/*
 * Loads two kinds of printable order lists, CPrintOrder and BPrintOrder, for one supplier and a
 * start date, and passes each result to the attached PrintOrderView. Each load builds a
 * supplierId/startDate parameter map, calls the matching LandApiService endpoint and subscribes
 * with a progress subscriber bound to the view. On success the view receives the result. On error
 * or failure it receives null, so the view must handle a null order.
 */
package k.i.g.i.i.print;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.land.pojo.BPrintOrder;
import com.velvafen.mobile.land.pojo.CPrintOrder;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ApiContainer;
import land.api.LandApiService;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.base.mvp.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrintOrderPresenter extends BasePresenter<PrintOrderView> {

    /**
     * Filled in by the instance initializer below. It is -1 when no current supplier id is stored,
     * and -1 is then sent as-is in both requests.
     */
    public int supplierId = -1;

    public void loadCPrintOrder(@NotNull String startDate) {
        HashMap<String, Object> params = EventParams.Companion.create()
                .put("supplierId", supplierId)
                .put("startDate", startDate)
                .getParams();
        ApiContainer.getInstance().create(LandApiService.class)
                .getCPrintOrderList(params)
                .execute(getView(), new DadaProgressSubscriber<CPrintOrder>(getView()) {
                    @Override
                    public void onDadaSuccess(@Nullable CPrintOrder result) {
                        viewOf(PrintOrderPresenter.this).showCPrintOrder(result);
                    }

                    @Override
                    public void onDadaError(@org.jetbrains.annotations.Nullable Throwable e) {
                        viewOf(PrintOrderPresenter.this).showCPrintOrder(null);
                    }

                    @Override
                    public void onDadaFailure(@org.jetbrains.annotations.Nullable ApiResponse response) {
                        viewOf(PrintOrderPresenter.this).showCPrintOrder(null);
                    }
                });
    }
    public void loadBPrintOrder(@NotNull String startDate) {
        Map<String, Object> params = new HashMap<>();
        params.put("supplierId", supplierId);
        params.put("startDate", startDate);
        ApiContainer.getInstance().create(LandApiService.class)
                .getBPrintOrderList(params)
                .execute(getView(), new DadaProgressSubscriber<BPrintOrder>(getView()) {
                    @Override
                    public void onDadaSuccess(@Nullable BPrintOrder result) {
                      viewOf(PrintOrderPresenter.this).showBPrintOrder(result);
                    }

                    @Override
                    public void onDadaError(@org.jetbrains.annotations.Nullable Throwable e) {
                        viewOf(PrintOrderPresenter.this).showBPrintOrder(null);
                    }

                    @Override
                    public void onDadaFailure(@org.jetbrains.annotations.Nullable ApiResponse response) {
                        viewOf(PrintOrderPresenter.this).showBPrintOrder(null);
                    }
                });
    }

    {
        // Runs before any constructor body, so the stored id is read once per presenter. A later
        // change in preferences is not seen unless the field is reassigned or a new presenter is
        // made.
        supplierId = SharedPrefs.Companion.getDefault()
                .getInt("luodi_current_supplier_id", -1);
    }

    /**
     * Gives the anonymous subscribers access to the presenter's view at the moment a callback
     * runs, not at the moment the request started.
     */
    public static final PrintOrderView viewOf(PrintOrderPresenter presenter) {
        return presenter.getView();
    }
}
