/*
 * Turns custom IM events into analytics logs. A fixed set of event ids maps to accumulated-log
 * ids, and each match is stored through AppLogSender.setAccumulateLog with the current work mode,
 * its name and the IM sdkType. Two of the ids also send an immediate log first. Any id outside the
 * table is ignored, so neither kind of log is written for it.
 */
package im.receive;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.util.HashMap;
import java.util.Map;

import app.chat.callback.CustomEventListener;
import app.common.permission.WorkModeUtils;
import k.i.g.f.im.ImSwitch;
import app.util3.EventParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccumulateLogTracker implements CustomEventListener {
    @Override
    public void onCustomEvent(@NotNull String eventId, @Nullable Map<String, Object> map) {
        String logId;
        HashMap<String, Object> logParams;
        // Maps IM SDK event ids to accumulated log ids
        switch (eventId) {
            case "10054010":
                logId = "1006164";
                break;
            case "10054020":
                logId = "1006166";
                break;
            case "10054040":
                logId = "1006168";
                break;
            case "10054050":
                logId = "1006169";
                break;
            case "10054060":
                logId = "1006170";
                break;
            // Besides the accumulated log, this id sends an immediate log with sdkType plus the
            // caller's entries. The caller's keys are added last, so a caller-supplied sdkType
            // replaces the value from ImSwitch.
            case "10054070": {
                HashMap<String, Object> sdkParams = EventParams.factory.of("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams();
                if (map != null && !map.isEmpty()) {
                    sdkParams.putAll(map);
                }
                AppLogSender.sendLogNew(1106235, sdkParams);
                logId = "1006171";
                break;
            }
            // Same pattern as the case above, with its own immediate log id and accumulated id.
            case "10054080": {
                HashMap<String, Object> sdkParams = EventParams.factory.of("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams();
                if (map != null && !map.isEmpty()) {
                    sdkParams.putAll(map);
                }
                AppLogSender.sendLogNew(1106236, sdkParams);
                logId = "1006172";
                break;
            }
            case "10054110":
                logId = "1006165";
                break;
            case "10054120":
                logId = "1006173";
                break;
            case "10054130":
                logId = "1006167";
                break;
            case "10054150":
                logId = "1006578";
                break;
            case "SystemMessageView":
                logId = "1006092";
                break;
            case "king_card_click":
                logId = "1006721";
                break;
            case "king_card_exposure":
                logId = "1006720";
                break;
            // An unmapped id leaves logId null, which skips the accumulation step below.
            default:
                logId = null;
                break;
        }
        // Example: eventId "10054010" with map {orderId=5} is accumulated under "1006164" with
        // curWorkMode, curWorkModeName, sdkType and orderId.
        if (logId != null) {
            if (map == null || map.isEmpty()) {
                logParams = EventParams.factory.of("curWorkMode", WorkModeUtils.getCurrentWorkMode()).put("curWorkModeName", WorkModeUtils.getWorkModeName()).put("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams();
            } else {
                logParams = EventParams.factory.of("curWorkMode", WorkModeUtils.getCurrentWorkMode()).put("curWorkModeName", WorkModeUtils.getWorkModeName()).put("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams();
                // These entries are copied after the base fields, so a caller entry named
                // curWorkMode, curWorkModeName or sdkType overrides the value read here.
                logParams.putAll(map);
            }
            AppLogSender.setAccumulateLog(logId, logParams);
        }
    }
}
