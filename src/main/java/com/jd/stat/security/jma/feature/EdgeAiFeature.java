/*
 * Runs a given JavaScript expression in a V8 runtime that can call back into native edge inference
 * and report the outcome. runEdgeScript creates the runtime and registers the jmaEdgeAI callback.
 * It prepends a jma.edgeAI wrapper and an input variable holding the JSON input, runs the script,
 * and always closes the runtime. When the script calls jma.edgeAI(isReport, obj), bridgeCall
 * unpacks the arguments and runInference sends systemCode, businessCode and the remaining fields
 * through the router to runInferWithExtData. Router callbacks track the end event and, for a
 * result or an error code, call reportResult, which builds an EdgeAi event for JMA.report.
 */
package com.jd.stat.security.jma.feature;

import com.jd.stat.common.callback.JDRouterCallback;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.EventTracker;
import com.jd.stat.security.IJDRouter;
import com.jd.stat.security.ScreenState;
import com.jd.stat.security.SecurityContext;
import com.jd.stat.security.jma.JMA;
import com.jd.stat.security.v8.V8ArrayWrapper;
import com.jd.stat.security.v8.V8Helper;
import com.jd.stat.security.v8.V8ObjectWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EdgeAiFeature {

    /**
     * Does nothing unless ScreenState.isEdgeAiEnabled(). On that path runtime stays null, and the
     * finally block still passes it to closeRuntime. Any Throwable from engine creation or from
     * the script is logged together with the expression and swallowed.
     */
    public static void runEdgeScript(final JSONObject input, String expression) {
        Object runtime = null;
        try  {
            if (!ScreenState.isEdgeAiEnabled()) {
                return;
            }

            JLog.logInfo("JDMob.Security.JDEF", "start create engine.");
            runtime = V8Helper.createRuntime();

            JLog.logInfo("JDMob.Security.JDEF", "start registerJavaMethod.");
            V8Helper.registerCallback(runtime, (receiver, parameters) -> bridgeCall(receiver, parameters), "jmaEdgeAI");

            StringBuilder script = new StringBuilder();
            script.append("var jma = {edgeAI:function(isReport,myObject){return jmaEdgeAI(isReport,myObject);}};");
            // The JSONObject's toString output is inlined as a JavaScript object literal, so the
            // script sees it as the global variable input.
            script.append(String.format(Locale.ENGLISH, "var input=%s;", input));
            script.append(expression);

            JLog.logValues("JDMob.Security.JDEF", "run script:", script.toString());
            V8Helper.runVoidScript(script.toString(), runtime);
        } catch (final Throwable e) {
            JLog.logValues2("JDMob.Security.JDEF", "failed to do feature. expression:", expression, e);
        } finally {
            V8Helper.closeRuntime(runtime);
        }
    }

    /**
     * Converts a result for the report. A Map becomes a JSONObject with stringified keys and
     * unchanged values, and a JSONObject is returned as is. Anything else becomes its toString, so
     * a null result throws, and reportResult catches that. The onError map {code: 5} becomes
     * {"code":5}.
     */
    private static Object toJsonValue(Object result) throws Exception{
        JSONObject jsonObject = new JSONObject();

        if (result instanceof Map) {
            Map<Object, Object> map = (Map) result;
            for(Map.Entry<Object, Object> entry: map.entrySet()){
                jsonObject.put(entry.getKey().toString(), entry.getValue());
            }
            return jsonObject;
        } else if (result instanceof JSONObject) {
            return result;
        }

        return result.toString();
    }

    /**
     * Always returns null to JavaScript, so jma.edgeAI yields nothing and the inference outcome
     * arrives only through the router callbacks. The first argument is cast to int, so a
     * non-integer isReport throws, and the failure is logged here.
     */
    private static Object bridgeCall(V8ObjectWrapper receiver, V8ArrayWrapper parameters) {
        try {
            int isReport = (int)parameters.get(0);
            V8ObjectWrapper v8Input = new V8ObjectWrapper(parameters.get(1));
            runInference(isReport, v8Input);

        } catch (Throwable th) {
            JLog.logValues2("JDMob.Security.JDEF", "zorbify failed!", th);
        }
        return null;
    }


    /**
     * Calls toString on the systemCode and businessCode values, so a null for either throws and
     * bridgeCall logs it. Both keys are removed before copying, so input holds only the other
     * fields: {systemCode:"s", businessCode:"b", x:1} gives input {"x":1}.
     */
    private static void runInference(final int isReport, final V8ObjectWrapper v8Input) throws Exception {
        JLog.logInfo("JDMob.Security.JDEF", "zorbify called!");

        // Without a router, no event is tracked and nothing is reported.
        IJDRouter router = SecurityContext.getRouter();
        if (router == null) {
            JLog.logInfo("JDMob.Security.JDEF", "router not setted.");
            return;
        }

        final String systemCode = v8Input.get("systemCode").toString();
        final String businessCode = v8Input.get("businessCode").toString();

        final JSONObject input = new JSONObject();
        HashSet keys = new HashSet(Arrays.asList(v8Input.getKeys()));
        keys.remove("systemCode");
        keys.remove("businessCode");
        for(Object key: keys){
            input.put(key.toString(), v8Input.get(key.toString()));
        }

        JLog.logValues("JDMob.Security.JDEF", "run edge. syscode:", systemCode, " busicode:", businessCode);
        EventTracker.track("asyncInference_start", "isReport", isReport,"systemCode", systemCode, "businessCode", businessCode, "input", input);
        try {
            // input is passed as a JSON string. The callbacks capture isReport, input and both
            // codes as finals, so they can run after this method has returned.
            router.to("JDEdge", "runInferWithExtData")
                    .putString("systemCode", systemCode)
                    .putString("businessCode", businessCode)
                    .extraObject("input", input.toString())
                    .callbackListener(new JDRouterCallback() {
                        @Override
                        public void onComplete(Object output) {
                            EventTracker.track("asyncInference_end", "isReport", isReport,"input", input, "output", output, "systemCode", systemCode, "businessCode", businessCode, "error", "0");
                            reportResult(isReport, input, output, systemCode, businessCode);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // The error code is wrapped in a map so that toJsonValue reports it as
                            // {"code": n}.
                            Map<String,Object> result = new HashMap<String,Object>();
                            result.put("code", errorCode);
                            EventTracker.track("asyncInference_end", "isReport", isReport,"input", input, "output", "", "systemCode", systemCode, "businessCode", businessCode, "exceptionMessage", "", "error", errorCode);
                            reportResult(isReport, input, result, systemCode, businessCode);
                        }

                        @Override
                        public void onComplete() {
                            EventTracker.track("asyncInference_end", "isReport", isReport,"input", input, "output", "", "systemCode", systemCode, "businessCode", businessCode, "exceptionMessage", "", "error", "0");
                            JLog.logInfo("JDMob.Security.JDEF", "onComplete with no result.");
                        }
                    })
                    .jump(null);
        } catch (Throwable e) {
            // A failure while building or dispatching the route is tracked with error "-1" and is
            // not reported.
            EventTracker.track("asyncInference_end", "isReport", isReport,"input", input, "output", "", "systemCode", systemCode, "businessCode", businessCode, "exceptionMessage", e, "error", "-1");
        }
    }

    /**
     * The input params are added, as a string, only when isReport is 1, while the result is always
     * added. Any failure, including one from toJsonValue, is logged and the report is dropped.
     */
    public static void reportResult(final int isReport, final JSONObject params, Object result, String systemCode, String businessCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventid", "EdgeAi");
            jsonObject.put("isReport", isReport);
            if (isReport == 1) {
                jsonObject.put("params", toJsonString(params));
            }
            jsonObject.put("systemCode", systemCode);
            jsonObject.put("businessCode", businessCode);
            jsonObject.put("result", toJsonValue(result));

            JLog.logValues("JDMob.Security.JDEF", "report result:", jsonObject);
            JMA.report(com.jd.stat.security.SecurityContext.context, jsonObject);
        } catch (Throwable th) {
            JLog.logError2("JDMob.Security.JDEF", th);
        }
    }

    /**
     * Recursively turns a Map into JSONObject text and any other value into its toString. A
     * JSONObject argument is not a Map here, so it is serialised directly. A null value throws.
     */
    private static Object toJsonString(Object jsonObj) throws JSONException {
        if (jsonObj instanceof Map){
            Map<Object, Object> map = (Map) jsonObj;
            JSONObject jsonObject = new JSONObject();

            for(Map.Entry<Object, Object> entry: map.entrySet()){
                jsonObject.put(entry.getKey().toString(), toJsonString(entry.getValue()));
            }
            return jsonObject.toString();
        }

        return jsonObj.toString();
    }
}
