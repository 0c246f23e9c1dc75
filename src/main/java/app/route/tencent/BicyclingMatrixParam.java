/*
 * Forces bicycling mode on the matrix query whenever its parameters are checked, then defers to
 * base validation.
 */
package app.route.tencent;

import com.tencent.lbssearch.object.param.MatrixParam;

public final class BicyclingMatrixParam extends MatrixParam {
  @Override
  public boolean checkParams() {
    setMode(ModeType.BICYCLING);
    return super.checkParams();
  }
}
