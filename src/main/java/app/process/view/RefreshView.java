/*
 * MVP view that applies a non-null ActionRefreshBean or clears the refresh it shows.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean;

import org.jetbrains.annotations.NotNull;

import app.mvp.BaseView;

public interface RefreshView extends BaseView {

    void refreshAction(@NotNull ActionRefreshBean refresh);

    void clearRefresh();
}
