package eva.config.callback;

import android.util.Pair;

import com.jd.security.norbelor.controller.bean.ErrorItem;
import com.jd.security.norbelor.eva.net.Netty;

import config.module.EventModuleData;
import config.module.InvokeModuleData;
import config.module.ScriptModuleData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects errors and reports script failures and meltdown events to the server.
 */
public interface ErrorSink {
    /**
     * 排查有无错误
     */
    boolean addError(ErrorItem error);

    /**
     * 提交错误信息
     */
    void reportScripts(EventModuleData event, ConcurrentHashMap<ScriptModuleData, Pair<Integer, String>> errorMap);

    /**
     * 上报熔断事件
     */
    void reportMeltdown(InvokeModuleData invoke, Netty.Callback2 callback2);
}
