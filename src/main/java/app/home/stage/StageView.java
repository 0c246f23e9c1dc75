/*
 * The screen operations a stage presenter drives: draw a route from map points together with its
 * stations, show or hide that route, show one station (the parameter may be null), and toggle a
 * loading state.
 */
package app.home.stage;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.delivery.pojo.stage.StageStation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.mvp.BaseView;

public interface StageView extends BaseView {

    void drawRoute(@NotNull List<LatLng> pathPoints, @NotNull List<? extends StageStation> stations);

    void setRouteVisible(boolean presented);

    void showStation(@Nullable StageStation phase);

    void showLoading();

    void hideLoading();
}
