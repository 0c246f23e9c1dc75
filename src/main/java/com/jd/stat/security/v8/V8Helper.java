/*
 * Creates and closes J2V8 runtimes and runs scripts in them, all by reflection; a null runtime
 * argument means a temporary runtime is created and closed around that one call. execRules passes
 * each ExecRule to execRule, which branches on the rule type: type 1 runs the rule script with the
 * input JSON bound to a variable, type 2 goes to JmaInvoker, type 4 to EdgeAiFeature. Only type 1
 * and 2 results reach the combined JSON output. registerCallback exposes a V8Callback to scripts
 * through a dynamic proxy of J2V8's JavaCallback interface.
 */
package com.jd.stat.security.v8;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.ValueUtil;
import com.jd.stat.security.SecurityEvents;
import com.jd.stat.security.SecuritySettings;
import com.jd.stat.security.jma.feature.EdgeAiFeature;
import com.jd.stat.security.jma.feature.JmaInvoker;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * j2v8工具类用于创建及操作j2v8
 */
public class V8Helper {

    /**
     * 规则类
     * id： 规则id
     * data JS规则对应的脚本内容
     * result JS规则执行返回的字段名
     */
    public static class ExecRule {
        /**
         * '1' means JavaScript, '2' and '4' go to other evaluators; for any other value execRule
         * returns an empty string.
         */
        public String type;
        public String id;
        /**
         * Key under which execRules stores this rule's output.
         */
        public String result;
        public String data;
        public String version;
        public String timing;

        /**
         * Keys missing from the JSON fall back to the defaults given here, empty strings except
         * timing, which becomes "1".
         */
        public ExecRule(JSONObject o) {
            type = o.optString("ruleType", "");
            timing = o.optString("ruleTiming", "1");
            id = o.optString("ruleId", "");
            data = o.optString("ruleData", "");
            result = o.optString("execResult", "");
            version = o.optString("version", "");
        }

        @Override
        public String toString() {
            return "Rule{" +
                    "ruleType='" + type + '\'' +
                    ", ruleId='" + id + '\'' +
                    ", ruleData='" + data + '\'' +
                    ", execResult='" + result + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }

    }

    /**
     * Stays null while the lookup throws, so a later call tries the lookup again.
     */
    private static Class v8Class = null;

    private static Class loadV8Class() throws Exception {
        if (v8Class != null) {
            return v8Class;
        }
        v8Class = Class.forName("com.eclipsesource.v8.V8");
        return v8Class;
    }

    public static Object createRuntime() throws Exception {
        // Calls the static createV8Runtime factory; the caller owns the runtime and must hand it
        // to closeRuntime.
        return loadV8Class().getDeclaredMethod("createV8Runtime").invoke(null);
    }

    /**
     * Set once a probe has created a runtime; after that, probes return at once without creating
     * another.
     */
    private static volatile boolean v8Available = false;

    /**
     * 相应组件是否已经集成
     */
    public static boolean isV8Available() {
        // A probe that throws is tried once more; only when the second try also throws is the
        // first exception logged and reported. A probe returning false, as when the class is
        // missing, is not retried.
        try {
            if (probeV8()) {
                return true;
            }
        } catch (Throwable e) {
            try { // retry
                if (probeV8()) {
                    return true;
                }
            } catch (Throwable e2) {
                JLog.logError("JDMob.Security.J2V8", e);
                SecurityEvents.report("JV8Error",
                        "exceptionMessage", ValueUtil.throwableToString(e));
            }
        }

        return false;
    }

    private static boolean probeV8() throws Throwable {
        try {
            // Checked first so a missing library ends in the ClassNotFoundException branch and
            // returns false instead of throwing.
            Class.forName("com.eclipsesource.v8.V8");
            if (v8Available) {
                return true;
            }
            Object runtime = createRuntime();
            v8Available = runtime != null;
            // The runtime only proves the engine works and is closed at once; closeRuntime ignores
            // null.
            closeRuntime(runtime);
            return v8Available;
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static void runVoidScript(String script, Object runtime) throws Exception {
        // Only a runtime created here is closed in finally; a runtime passed in by the caller
        // stays open for reuse.
        boolean autoClose = runtime == null;
        if (runtime == null) {
            runtime = createRuntime();
        }

        try {
            runtime.getClass().getDeclaredMethod("executeVoidScript", String.class).invoke(runtime, script);
        } finally {
            if (autoClose) {
                closeRuntime(runtime);
            }
        }
    }

    public static void closeRuntime(Object runtime) {
        if (runtime == null) {
            return;
        }
        try {
            loadV8Class().getDeclaredMethod("close").invoke(runtime);
        } catch (Throwable e) {
            JLog.logError("JDMob.Security.J2V8", e);
        }
    }

    public static String executeScript(String script, Object runtime) throws Exception {
        boolean autoClose = runtime == null;
        if (runtime == null) {
            runtime = createRuntime();
        }
        try {
            Object result = runtime.getClass().getDeclaredMethod("executeStringScript", String.class).invoke(runtime, script);
            // A non-String result, null included, is turned into an exception, so callers get a
            // String or a throw.
            if (result instanceof String) {
                return (String) result;
            }
            throw new Exception("executeStringScript error.");
        } finally {
            if (autoClose) {
                closeRuntime(runtime);
            }
        }
    }

    public static String executeScript(String script) throws Exception {
        return executeScript(script, null);
    }

    /**
     * 执行一组规则
     *
     * @param rules     待执行的规则们
     * @param inputJson 规则的输入
     * @return JS规则与MMA规则结果组成的JSON字符串
     */
    public static String execRules(List<ExecRule> rules, String inputJson) {
        JSONObject allExecResult = new JSONObject();
        // A failing rule is logged and skipped and the rest still run. An empty list yields "{}",
        // and rules sharing a result key overwrite each other, the last winning.
        for (ExecRule rule : rules) {
            try {
                String execResult = execRule(rule, inputJson);
                // Type 4 and unknown types still run for their side effects but add nothing to the
                // output.
                if ("1".equals(rule.type)
                        || "2".equals(rule.type)) {
                    allExecResult.put(rule.result, execResult);
                }
            } catch (Throwable e) {
                JLog.logValues2("JDMob.Security.J2V8", "execRule failed.", rule, e);
            }
        }
        return allExecResult.toString();
    }

    /**
     * 执行一条规则
     *
     * @param rule      规则
     * @param inputJson 输入参数
     * @return 规则执行结果
     */
    public static String execRule(ExecRule rule, String inputJson) {
        if (JLog.enabled) {
            JLog.logInfo("JDMob.Security.J2V8", "exec rule:" + rule.toString() + " param:" + inputJson);
        }

        if ("1".equals(rule.type)) {   /*JS规则*/
            // The input is pasted in as a literal: input {"a":1} and data input.a+"" give var
            // input = {"a":1};input.a+"". The script's completion value must be a string, else "c"
            // is returned.
            StringBuilder script = new StringBuilder("var input = ").append(inputJson).append(";").append(rule.data);
            try {
                return executeScript(script.toString());
            } catch (Throwable e) {
                JLog.logValues2("JDMob.Security.J2V8", "exec rule failed. Rule ", rule, e);
                // "c" marks a failed rule in the combined output.
                return "c";
            }

        } else if ("4".equals(rule.type)) { /* mma edge 规则 */
            try {
                JSONObject input = new JSONObject(inputJson);
                // Only JSONException is caught; other exceptions reach execRules, and a completed
                // run still returns an empty string.
                EdgeAiFeature.runEdgeScript(input, rule.data);
            } catch (JSONException e) {
                JLog.logValues2("JDMob.Security.J2V8", "exec rule failed. Rule ", rule, e);
            }
            return "";

        } else if ("2".equals(rule.type)) {       /*MMA规则*/
            try {
                JSONObject input = new JSONObject(inputJson);
                return JmaInvoker.invokeJma(input, rule.data);
            } catch (Throwable e) {
                JLog.logValues2("JDMob.Security.J2V8", "exec rule filed. Rule ", rule, e);
                return "c";
            }

        }
        return "";
    }

    /**
     * Cached from the first target's class and reused for every later target.
     */
    private static Method registerMethod;

    public static void registerCallback(Object target, final V8Callback callback, String functionName) throws Exception {
        final Class cbClazz = Class.forName("com.eclipsesource.v8.JavaCallback");
        // The proxy implements JavaCallback so the engine can call it; each call to it is routed
        // to invokeCallback.
        Object o = Proxy.newProxyInstance(cbClazz.getClassLoader(), new Class[]{cbClazz}, (proxy, method, args) ->
                invokeCallback(callback, proxy, method, args));
        if (registerMethod == null) {
            registerMethod = target.getClass().getMethod("registerJavaMethod", cbClazz, String.class);
        }
        registerMethod.invoke(target, o, functionName);
    }

    /**
     * Object methods are answered here so the proxy can be hashed, compared and printed without
     * reaching the callback. args[0] is the receiver and args[1] the argument list, each wrapped,
     * or null when absent; any other method yields null.
     */
    private static Object invokeCallback(V8Callback callback, Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "toString":
                return "";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "invoke":
                return callback.invoke(V8ObjectWrapper.wrap(args[0]),
                        V8ArrayWrapper.wrap(args[1]));
        }
        return null;
    }
}
