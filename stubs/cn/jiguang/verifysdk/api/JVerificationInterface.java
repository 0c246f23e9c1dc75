// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the SDK's entry point,
// here only the close of its auth page. The stand-in opens no auth page and grants no verified token, so closing it
// only ends a login that is marked as running.
package cn.jiguang.verifysdk.api;

public class JVerificationInterface {

    public static void dismissLoginAuthActivity() {
        VerifySDK.getInstance().isLoginRunning.set(false);
    }
}
