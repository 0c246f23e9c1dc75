/**
 * Stand-in for the face-verification SDK's detector settings (not served): the camera's turn and the wanted
 * actions (codes, as numbers or as the policy's strings), in the bundle the engine takes.
 */
package com.selroza.risk.identity.face.biz;

import android.os.Bundle;

import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;

import java.util.List;

public class FaceConfigHelper {

    public Bundle buildServerFaceConfig(PolicyConfigForServer policy, int degrees, int[] actions) {
        Bundle config = new Bundle();
        config.putInt("rotate", degrees);
        config.putInt("liveMode", actions == null ? 1000 : 1002);
        config.putIntArray("actions", actions);
        return config;
    }

    public Bundle buildServerFaceConfig(PolicyConfigForServer policy, int degrees, List<String> actions) {
        return buildServerFaceConfig(policy, degrees, toCodes(actions));
    }

    public Bundle buildServerFaceConfigDowngraded(PolicyConfigForServer policy, int degrees, List<String> actions) {
        Bundle config = buildServerFaceConfig(policy, degrees, actions);
        config.putBoolean("downgraded", true);
        return config;
    }

    public void handleActionConfig(Bundle config, List<String> actions) {
        if (config != null) {
            int[] codes = toCodes(actions);
            config.putInt("liveMode", codes == null ? 1000 : 1002);
            config.putIntArray("actions", codes);
        }
    }

    private static int[] toCodes(List<String> actions) {
        if (actions == null || actions.isEmpty()) {
            return null;
        }
        int[] codes = new int[actions.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = Integer.parseInt(actions.get(i).trim());
        }
        return codes;
    }
}
