/*
 * Callback pair: onSuccess receives the verified data of type T, onError receives the failure.
 */
package risk.client;

import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorError;

public interface RiskCallback<T> {
    /**
     * 风控问题验证成功之后回调
     */
    public void onSuccess(T data);

    /**
     * 风控问题验证失败调用回调
     */
    public void onError(JDDortaNorError error);
}
