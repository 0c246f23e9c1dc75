/*
 * Shared singleton in front of RiskNetService that holds the current RiskResponse config and
 * forwards handle, query and report calls. Results of startHandle and request are re-posted
 * through postError or postResult onto the handler from AppContextHolder, so caller callbacks run
 * on that handler's thread. A synchronous exception from the service becomes a -1001 error
 * delivered on the same path. checkEndType and sendCheckSample build a RiskRequest from config
 * fields and only log the outcome, so they read the placeholder config until setConfig runs.
 */
package risk.client;

import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorError;

import app.util3.AppContextHolder;
import risk.handle.util.RiskLogger;
import risk.response.RiskResponse;

public class RiskNetManager {
    /**
     * Null until setConfig is called; readers go through getConfig, which hides that null.
     */
    public RiskResponse config;

    /**
     * Created lazily; getInstance checks it without a lock, then again inside the class lock, so
     * racing threads still build only one instance.
     */
    public static RiskNetManager instance;

    public static RiskNetManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (RiskNetManager.class) {
            if (instance == null) {
                instance = new RiskNetManager();
            }
        }
        return instance;
    }

    /**
     * With no config set, this returns a new placeholder built from an empty string; it is not
     * stored, so each call before setConfig gets a fresh object.
     */
    public RiskResponse getConfig() {
        if (config == null) {
            return new RiskResponse("");
        }
        return config;
    }

    public void setConfig(RiskResponse config) {
        this.config = config;
    }

    /**
     * 发起风险处理请求，回调通过 Handler 投递
     *
     * @param request  请求参数
     * @param callback 结果回调
     */
    public void startHandle(final RiskRequest request, final RiskCallback callback) {
        try {
            RiskNetService.getService().handle(request, new RiskCallback<RiskResult>() {
                @Override
                public void onError(final JDDortaNorError e) {
                    RiskNetManager.this.postError(callback, e);
                }

                @Override
                public void onSuccess(final RiskResult result) {
                    RiskNetManager.this.postResult(callback, result);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the service call land here. They become
            // error code -1001 and go through the same handler path, and they are dropped without
            // notice when callback is null.
            if (callback != null) {
                JDDortaNorError error = new JDDortaNorError();
                error.setCode(-1001);
                error.setMsg("本地系统代码异常");
                postError(callback, error);
            }
        }
    }


    /**
     * 以空 token 和配置中的 source 上报结束类型
     *
     * @param endType 结束类型
     */
    public void checkEndType(String endType) {
        sendCheckSample(endType, "", getConfig().getSource());
    }

    /**
     * 上报采样结束类型，结果只记录日志
     *
     * @param endType 结束类型
     * @param token   Token
     * @param source  来源
     */
    public void sendCheckSample(String endType, String token, String source) {
        try {
            RiskLogger.logDebug("DortaNor.JDRHNetManager", "checkSample endType=" + endType + " token=" + token + " source=" + source);
            RiskRequest request = new RiskRequest();
            // Request ids come from differently named config fields: appId from rpId, deviceId
            // from evApi and sessionId from evType.
            request.setAppId(getConfig().getRpId());
            request.setDeviceId(getConfig().getEvApi());
            request.setSessionId(getConfig().getEvType());
            request.setToken(token);
            request.setEndType(endType);
            request.setSource(source);

            // The outcome is only logged and never reaches the caller; an exception while building
            // or posting is caught and discarded below.
            RiskNetService.getService().postSample(request, new RiskCallback<RiskResult>() {

                @Override
                public void onError(JDDortaNorError error) {
                    RiskLogger.logDebug("DortaNor.JDRHNetManager", "checkSample onFail error=" + error.getJsonStr());
                }

                @Override
                public void onSuccess(RiskResult result) {
                    RiskLogger.logDebug("DortaNor.JDRHNetManager", "checkSample onSuccess code=" + result.getCode() + " msg=" + result.getMessage());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 查询处理结果，回调通过 Handler 投递
     *
     * @param request  请求参数
     * @param callback 结果回调
     */
    public void request(final RiskRequest request, final RiskCallback<RiskResult> callback) {
        try {
            RiskNetService.getService().request(request, new RiskCallback<RiskResult>() {
                @Override
                public void onError(final JDDortaNorError e) {
                    RiskNetManager.this.postError(callback, e);
                }

                @Override
                public void onSuccess(final RiskResult result) {
                    RiskNetManager.this.postResult(callback, result);
                }
            });
        } catch (Exception e) {
            // Same -1001 error path as startHandle.
            if (callback != null) {
                JDDortaNorError error = new JDDortaNorError();
                error.setCode(-1001);
                error.setMsg("本地系统代码异常");
                postError(callback, error);
            }
        }
    }

    public void report(int channel, String type, String action, String message, String content) {
        // Forwarded without a try block, so an exception from the service reaches the caller
        // directly.
        RiskNetService.getService().report(channel, type, action, message, content);
    }

    public final void postError(final RiskCallback callback, final JDDortaNorError error) {
        // The null check runs inside the posted Runnable, so a null callback still costs a post
        // but does nothing; posts run in the order they were made.
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Counterpart of postError for success results, on the same handler.
     */
    public final void postResult(final RiskCallback callback, final RiskResult result) {
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
