package eva.config.remote;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import eva.config.callback.IdSanitizer;
import eva.sync.EventConfigStore;

import java.util.Random;

import org.json.JSONObject;

/**
 * Forwards the "invoke" section to the store, replacing a zero id with a random positive one.
 */
public class InvokeConfig implements ConfigHandler {

    public void parseConfig(JSONObject config, boolean forceLoad) {
        if (!config.has("invoke")) {
            return;
        }
        JSONObject invokeConfig = config.optJSONObject("invoke");
        if (invokeConfig == null) {
            return;
        }

        EventConfigStore.getInstance().updateFromConfig("event_config_invoke_", invokeConfig, forceLoad, new IdSanitizer() {
            @Override
            public int sanitizeId(int id) {
                // nextInt(256) can return zero, and the loop redraws from the full int range until
                // the value is positive.
                if (id == 0) {
                    Random random = new Random();
                    int r = random.nextInt(256);
                    while (r <= 0) {
                        r = random.nextInt();
                    }
                    return r;
                }
                return id;
            }

            @Override
            public BaseModuleData filter(BaseModuleData data) {
                return data;
            }
        });
    }

    public void commit() {
        // do nothing
    }
}
