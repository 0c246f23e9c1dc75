/*
 * Forces walking mode on the matrix query whenever its parameters are checked, then defers to base
 * validation.
 */
package app.route.tencent;

import com.tencent.lbssearch.object.param.MatrixParam;

public final class WalkingMatrixParam extends MatrixParam {
    @Override
    public boolean checkParams() {
        setMode(ModeType.WALKING);
        return super.checkParams();
    }
}
