/*
 * MVP view contract that renders freight home content, which may be null, with a flag marking a
 * refresh.
 */
package freight.home;

import com.velvafen.mobile.freight.pojo.FreightHomeContent;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface HomeContentView extends BaseView {

    void showHomeContent(@Nullable FreightHomeContent homeContent, boolean isRefresh);
}
