/*
 * Maps a transport type to a MatrixService. Every value, including unlisted ones, returns
 * TencentMatrixDistance.
 */
package app.route.track.matrix

import com.velvafen.mobile.delivery.utils.route.tencent.TencentMatrixDistance

class MatrixDistanceHolder {
    companion object Factory {
        fun forType(type: Int): MatrixService {
            return when (type) {
                0 -> TencentMatrixDistance
                1 -> TencentMatrixDistance
                2 -> TencentMatrixDistance
                else -> TencentMatrixDistance
            }
        }

    }
}
