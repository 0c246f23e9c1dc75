/*
 * Receives the station site list and is told when confirming a site succeeds.
 */
package land.sitelist.view;

import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

import app.mvp.BaseView;

public interface SiteListView extends BaseView {
    void showSiteList(List<SiteInfo> siteInfoList);

    void showSuccess();
}
