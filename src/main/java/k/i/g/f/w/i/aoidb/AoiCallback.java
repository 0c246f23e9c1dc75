/*
 * Defines a view callback, on top of BaseView, for a refresh request and for a building choice
 * whose building may be null but whose source string may not.
 */
package k.i.g.f.w.i.aoidb;

import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AoiCallback extends BaseView {
    void onRefreshRequested();
    void onBuildingSelected(@Nullable AoiBuilding building, @NotNull String source);

    /**
     * Both static methods here have empty bodies and take the callback as their first argument.
     */
    final class AoiCallbackDefaults {

        public static void defaultRefreshRequested(AoiCallback aoiCallback) {

        }

        public static void defaultBuildingSelected(AoiCallback aoiCallback, @Nullable AoiBuilding building, @NotNull String source) {

        }
    }
}
