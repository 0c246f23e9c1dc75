/*
 * Holds one alert order together with its DotBundle. OrderAlertFetcher posts it on EventBus when a
 * live, non-ignored alert fragment is present.
 */
package land.listen;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;

public class OrderAlertPayload {

    private DotBundle dotBundle;
    private LandAlertOrderInfo alertInfo;

    public OrderAlertPayload(LandAlertOrderInfo alertInfo, DotBundle dotBundle) {
        this.alertInfo = alertInfo;
        this.dotBundle = dotBundle;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public LandAlertOrderInfo getAlertInfo() {
        return alertInfo;
    }
}
