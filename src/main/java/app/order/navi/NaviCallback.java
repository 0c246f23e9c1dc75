/*
 * Contract for showing and hiding a navigation panel keyed by id; show also receives an
 * onPanelShow function.
 */
package app.order.navi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NaviCallback {
    void show(long id, boolean isInit, boolean isFront, boolean isForeground, @Nullable Integer stationBiz,
              @NotNull Function0<Unit> onPanelShow);

    void hide(long id);
}
