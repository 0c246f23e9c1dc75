package config.module;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

/**
 * Maps a stored key prefix to an empty module object; any unknown prefix yields null, so callers
 * must check the result.
 */
public class ModuleDataFactory {

    // 包装类型 ，将数据类型对象wrap 为对应的执行module的
    public static BaseModuleData createModuleData(String type) {

        switch (type) {
            case "event_config_event_":
                return new EventModuleData();
            case "event_config_script_":
                return new ScriptModuleData();
            case "event_config_invoke_":
                return new InvokeModuleData();
        }

        return null;
    }
}
