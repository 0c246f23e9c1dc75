/*
 * Declares one contract: request matrix distances from a current point to a list of destinations
 * under an integer type, reporting through a MatrixCallback.
 */
package app.route.track.matrix;

import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MatrixService {
    void requestMatrix(int type, @NotNull DadaLatLng currentLatLng,
                       @NotNull List<DadaLatLng> destination, @NotNull MatrixDistanceUtils.MatrixCallback callback);
}
