/**
 * Stand-in for the login callback of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry
 * serves: the outcome of the IM login (app/chat/listener/LoginCallbackListener).
 */
package jd.jszt.chatmodel.wapper;

public interface ILoginCallBack {
    void onLoginSuccess(String pin, String appName, String a2);

    void onLoginFailed(int code, String msg);
}
