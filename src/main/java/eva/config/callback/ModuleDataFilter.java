package eva.config.callback;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

/**
 * Hook for changing or replacing module data before it is stored.
 */
public interface ModuleDataFilter {
    BaseModuleData filter(BaseModuleData data);
}
