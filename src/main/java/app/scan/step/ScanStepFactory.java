/*
 * Turns state codes into ScanStep lists, pairing each code with a check from createCheck and an
 * action from createAction. The default list comes from the remote config value under
 * a_dada_wifi_scan, parsed as JSON into WifiScanConfigBean. List order decides which failing
 * condition findFirstUnmet reports first.
 */
package app.scan.step;

import app.scan.action.FinishAction;
import app.scan.action.NoOpAction;
import app.scan.action.RefreshDataAction;
import app.scan.action.RequestPermissionAction;
import app.scan.action.ScanAction;
import app.scan.action.ShowGuideAction;
import app.scan.action.StopServiceAction;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import com.velvafen.mobile.delivery.pojo.WifiScanConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ScanStepFactory {

    /**
     * 根据状态码数组，创建步骤列表
     */
    public static List<ScanStep> createSteps(int... stateCodes) {
        // No codes at all gives null rather than an empty list; findFirstUnmet then returns NONE
        // for it.
        if (stateCodes == null || stateCodes.length <= 0) return null;
        List<ScanStep> steps = new ArrayList<>();
        // Codes keep their given order, and a duplicated code produces a duplicated step.
        for (int stateCode : stateCodes) {
            ScanCheck check = createCheck(stateCode);
            ScanAction action = createAction(stateCode);
            steps.add(new ScanStep(stateCode, check, action));
        }
        return steps;
    }

    /**
     * 默认内置扫单步骤
     */
    public static List<ScanStep> createDefaultSteps() {
        // A missing value falls back to the empty string before parsing.
        String config = RemoteConfig.getString("a_dada_wifi_scan", "");
        WifiScanConfigBean bean = JsonUtil2.parseObject(config, WifiScanConfigBean.class);

        // 配置的showMode为2或3时才加入状态码2的步骤
        int[] states =
                bean == null || bean.getShowMode() == null || (bean.getShowMode() != 2 && bean.getShowMode() != 3)
                        ? new int[]{1, 3, 4, 5}
                        : new int[]{1, 2, 3, 4, 5};
        return createSteps(states);
    }

    /**
     * 创建检查项
     */
    public static ScanCheck createCheck(int stateCode) {
        ScanCheck check;
        // The codes map as follows: 1 is GPS not blocked, 2 wifi enabled, 3 no mock location, 4
        // fine-location permission, 5 not rooted. Keep this switch aligned with createAction.
        switch (stateCode) {
            case 1:
                check = new DeviceStateCheck();
                break;
            case 2:
                check = new WifiEnabledCheck();
                break;
            case 3:
                check = new LocationSettingsCheck();
                break;
            case 4:
                check = new FineLocationPermissionCheck();
                break;
            case 5:
                check = new ClientStateCheck();
                break;
            default:
                // Unknown codes, including 0 and 100, get a check that always passes, so they
                // never stop the walk.
                check = new AlwaysPassCheck();
        }
        return check;
    }

    /**
     * 创建动作逻辑
     */
    public static ScanAction createAction(int stateCode) {
        ScanAction action;
        // Pairs case by case with createCheck, so adding a code means adding it to both switches.
        switch (stateCode) {
            case 1:
                action = new StopServiceAction();
                break;
            case 2:
                action = new FinishAction();
                break;
            case 3:
                action = new ShowGuideAction();
                break;
            case 4:
                action = new RefreshDataAction();
                break;
            case 5:
                action = new RequestPermissionAction();
                break;
            default:
                // Unknown codes get a NoOpAction, so steps built here never have a null action.
                action = new NoOpAction();
        }
        return action;
    }
}
