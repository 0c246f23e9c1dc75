/*
 * Exposes the land-package flow id from DotFlowId as an int constant.
 */
package app.dot.report;

import com.velvafen.mobile.delivery.utils.dot.DotFlowId;

public interface LandPackageFlowIds {
    int landPackageFlowId = DotFlowId.LAND_PACKAGE.getValue();
}
