/*
 * Callbacks through which the home presenter delivers its loaded data, or null and failure
 * signals, to the screen.
 */
package app.home.view;

import app.mvp.BaseView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandRankData;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandScoreData;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.HomeCardMyAct;
import com.velvafen.mobile.land.pojo.LandBrandList;
import com.velvafen.mobile.land.pojo.LandHomeFloatWindowInfo;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends BaseView {

    /**
     * show home modules
     *
     * @param multiItemEntityList
     */
    void showModules(List<MultiItemEntity> multiItemEntityList);

    /**
     * show brands
     *
     * @param brands
     */
    void showBrands(LandBrandList brands);

    /**
     * Called when the brand request ends in an error or a failure response.
     */
    void showBrandFailure();

    /**
     * show supplier
     *
     * @param current
     */
    void saveCurrentSupplier(Supplier current);

    void showSmsDialog();

    /**
     * Takes no argument; the notice is held by the presenter and added to the card list by
     * insertFloatingItems.
     */
    void showComplaintNotice();

    void showRankData(LandRankData rankInfo);

    void showScoreData(LandScoreData rankInfo);

    void showMyActivity(HomeCardMyAct activeInfo);

    /**
     * Receives null when there is nothing to show or the request failed.
     */
    void showFloatWindows(ArrayList<LandHomeFloatWindowInfo> windowInfos);

    /**
     * Called after the cached banner changes so the card list can be rebuilt.
     */
    void refreshModules();

}
