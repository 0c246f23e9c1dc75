/*
 * Callback with two events: a building change, whose building may be null, and onCleared.
 */
package k.i.g.f.w.i.aoidb;

import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding;

import org.jetbrains.annotations.Nullable;

public interface AoiSelectionListener {
    void onBuildingChanged(@Nullable AoiBuilding building);
    void onCleared();
}
