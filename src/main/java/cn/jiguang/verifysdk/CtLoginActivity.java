/*
 * Shows the login authorization page shared by the CU and CT operators. onCreate reads the
 * orientation and the initial privacy checkbox state, then initContentView reads the launch
 * intent, builds a UiHelper page and starts the operator's AuthHelper. The login button runs the
 * operator helper's verify call and counts attempts against MAX_LOGIN_CNT. It also records a
 * loading or result state in uiLoginState, so onConfigurationChanged can rebuild the page and
 * replay that state after rotation. Teardown happens in onAuthPageClose, reached from finishSelf
 * or from onPause once the activity is finishing; the inInited flag set in onCreate lets it run
 * once.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.listener.UiClickEvent;
import cn.jiguang.verifysdk.listener.UiClickListener;
import cn.jiguang.verifysdk.core.AuthHelper;
import cn.jiguang.verifysdk.core.AuthHelperFactory;
import cn.jiguang.verifysdk.core.CtAuthHelper;
import cn.jiguang.verifysdk.core.CuAuthHelper;
import cn.jiguang.verifysdk.core.SdkLogger;
import cn.jiguang.verifysdk.core.SdkState;
import cn.jiguang.verifysdk.core.UiHelper;
import cn.jiguang.verifysdk.config.ui.UiConfigProvider;
import cn.jiguang.verifysdk.util.VerifyLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 联通电信公用的授权页面
 * 
 *
 */

public class CtLoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AuthPageCloser {

    private static final String TAG = "CtLoginActivity";

    /**
     * Limit on login attempts. shouldPerforLoginClick allows a click while the running count stays
     * at or below it, and the button is disabled once loginCnt reaches it.
     */
    public static final int MAX_LOGIN_CNT = 3;

    /**
     * Values for uiLoginState, recorded on login click, verify result and click failure, and
     * replayed by restoreUiLoginState after rotation; 0 means nothing to restore.
     */
    public static final int UI_LOGIN_SHOWLOADING = 1;
    public static final int UI_LOGIN_ONRESULT = 2;
    public static final int UI_LOGIN_DISMISSLOADING = 3;

    /**
     * Last seen orientation, compared in onConfigurationChanged so the page is rebuilt only when
     * it really changes.
     */
    private int orientation;
    /**
     * Starts from the UiConfigProvider setting for the orientation and is updated by
     * onCheckedChanged. It is passed into a rebuilt page so rotation keeps it, and it must be true
     * before a login click proceeds.
     */
    private boolean checkBoxState;
    private String accessCode;

    private UiHelper uiHelper;
    /**
     * Raw "operator" extra; it is also what AuthHelperFactory.create receives, even when it
     * matched neither CU nor CT.
     */
    private String operatorString = null;
    private String appId;
    private String appSecret;
    private UiHelper.Operator operator;
    private AuthHelper authHelperInstance;
    /**
     * Defaults to true when the extra is absent; when true, the page finishes right after a verify
     * result.
     */
    private boolean autoFinish;
    /**
     * Counts login clicks that passed the privacy check. It is not reset in this class, so the
     * count survives the rebuilds done on rotation.
     */
    private AtomicInteger loginCnt = new AtomicInteger(0);
    /**
     * Set true in onCreate and cleared by getAndSet in onAuthPageClose, so teardown runs once even
     * when finishSelf and onPause both reach it.
     */
    private AtomicBoolean inInited = new AtomicBoolean(false);
    /**
     * Recomputed from the page config each time initContentView builds a UiHelper; true when there
     * is no config.
     */
    private boolean needCloseAnim = true;

    /** login UI state, restored after the screen rotates **/
    private int uiLoginState = 0;

    /**
     * Finishes first and then tears down at once instead of waiting for onPause. When onPause
     * later sees the activity finishing, onAuthPageClose finds inInited already false and does
     * nothing.
     */
    private void finishSelf(boolean needCloseAnim, RequestCallback<String> closeCallback) {
        if (null != authHelperInstance) {
            authHelperInstance.reportStatus(6002);
        }
        finish();
        onAuthPageClose(needCloseAnim, closeCallback);
    }

    /**
     * Called from onCreate and again from onConfigurationChanged on rotation. Each call re-reads
     * the intent and creates a new UiHelper and AuthHelper; enable is the checkbox state the page
     * shows.
     */
    private void initContentView(boolean enable) {
        Intent intent = getIntent();
        String phone = "";
        // Any throwable during setup is logged and the page finishes instead of crashing the app.
        try {
            // CU is the default, so a missing intent or an operator extra other than "CT" is
            // handled as CU. For example, "CT" selects OPERATOR_CT and also reads accessCode.
            operator = UiHelper.Operator.OPERATOR_CU;
            if (null != intent) {
                phone = intent.getStringExtra("mobile");
                operatorString = intent.getStringExtra("operator");
                appId = intent.getStringExtra("appId");
                appSecret = intent.getStringExtra("appSecret");
                autoFinish = intent.getBooleanExtra("autoFinish", true);
                if ("CU".equals(operatorString)) {
                    operator = UiHelper.Operator.OPERATOR_CU;
                } else if ("CT".equals(operatorString)) {
                    accessCode = intent.getStringExtra("accessCode");
                    operator = UiHelper.Operator.OPERATOR_CT;
                }
            } else {
                VerifyLog.warn(TAG, "null == intent");
                finish();
            }

            //防止在非申请结果回调点击登录
            if (operator == UiHelper.Operator.OPERATOR_CU) {
                CuAuthHelper cuAuthHelper = CuAuthHelper.getInstance((Context) this);
                if (null == cuAuthHelper) {
                    VerifyLog.warn(TAG, "null == cuAuthHelper");
                    finish();
                }
                if (!cuAuthHelper.hasVerifyCall()) {
                    VerifyLog.warn(TAG, "cuAuthHelper hasVerifyCall == false");
                    finish();
                }
            } else if (operator == UiHelper.Operator.OPERATOR_CT) {
                CtAuthHelper ctAuthHelper = CtAuthHelper.getInstance(getApplicationContext());
                if (null == ctAuthHelper) {
                    VerifyLog.warn(TAG, "null == ctAuthHelper");
                    finish();
                }
                if (!ctAuthHelper.hasVerifyCall()) {
                    VerifyLog.warn(TAG, "ctAuthHelper hasVerifyCall == false");
                    finish();
                }
            }

            authHelperInstance = AuthHelperFactory.create(this.getApplicationContext(), operatorString);
            // The fifth argument is true once the attempts are used up. For example, after three
            // login clicks a page rebuilt on rotation gets true here.
            uiHelper = new UiHelper(operator, phone, enable, orientation, loginCnt.get() >= MAX_LOGIN_CNT, this, this);
            needCloseAnim = null == uiHelper.getConfig() || uiHelper.getConfig().isNeedCloseAnim();

            // Click events from the page's widgets hand this activity and the click data to the
            // event's callback, then close the page if the event asks for it.
            uiHelper.setClickListener(new UiClickListener() {
                @Override
                public void onUiClick(UiClickEvent event) {
                    JVerifyUIClickCallback callback = event.callback;
                    boolean needCloseSelf = event.shouldFinish;

                    if (null != callback) {
                        callback.onClicked(CtLoginActivity.this, event.clickData);

                    }
                    if (needCloseSelf) {
                        finishSelf(needCloseAnim, null);
                    }
                }
            });

            // When showPage fails, the status is reported if there is a helper and the page is
            // finished.
            if (!uiHelper.showPage(this)) {
                if (null != authHelperInstance) {
                    authHelperInstance.reportStatus(6003);
                }
                finish();
            } else {
                if (null != authHelperInstance) {
                    // This activity is registered as the helper's callback before start() is
                    // called.
                    authHelperInstance.setCallback(CtLoginActivity.this);
                    authHelperInstance.start();
                }
            }

            // With no config the open animation is kept; a config that disables it suppresses the
            // transition with overridePendingTransition(0, 0).
            boolean overridePendingTransition = uiHelper.getConfig() == null || uiHelper.getConfig().isNeedStartAnim();
            if (!overridePendingTransition) {
                overridePendingTransition(0, 0);
            }
        } catch (Throwable t) {
            VerifyLog.error(TAG, "init CtLoginActivity error:" + t);
            finish();
        }
    }

    /**
     * Only the first caller after onCreate does the teardown; later calls do nothing, and their
     * closeCallback is not invoked. The steps are: drop the close animation if asked, hide and
     * release the page, stop and release the helper, release the UI config by its creation time,
     * reset the SDK-wide open and running flags, and finally report code 0 to closeCallback.
     */
    private void onAuthPageClose(boolean needCloseAnim, RequestCallback<String> closeCallback) {
        if (inInited.getAndSet(false)) {
            if (!needCloseAnim) {
                final int TYPE_NONE = 0;
                overridePendingTransition(TYPE_NONE, TYPE_NONE);
            }

            // uiHelper is only touched when initContentView got far enough to create it.
            if (null != uiHelper) {
                uiHelper.hidePage(this);
                uiHelper.release();
            }

            if (null != authHelperInstance) {
                authHelperInstance.stop();
                authHelperInstance.release();
            }

            JVerifyUIConfig uiConfig = null == uiHelper ? null : uiHelper.getConfig();
            // 0L is passed when no page or config was ever created.
            VerifySDK.getInstance().releaseUIConfig(uiConfig == null ? 0L : uiConfig.getCreateTime());
            SdkLogger.log(1, "login activity closed.");
            SdkLogger.setEnabled(true);
            SdkState.isLoginPageOpen.set(false);
            VerifySDK.getInstance().isLoginRunning.set(false);
            if (null != closeCallback) {
                closeCallback.onResult(0, "dismiss finished.");
            }
        }
    }

    /**
     * Increments even when it returns false. Clicks one to three give counts 1, 2 and 3, which
     * pass; a fourth gives 4 and is ignored.
     */
    private boolean shouldPerforLoginClick() {
        int addAndGet = loginCnt.addAndGet(1);
        return addAndGet <= MAX_LOGIN_CNT;
    }

    /**
     * Replays the last recorded state on the freshly built UiHelper; state 0 does nothing. For the
     * result state it also reapplies the enabled flag, e.g. with loginCnt 3 the button stays
     * disabled. It shares the activity lock with setUiLoginState.
     */
    private synchronized void restoreUiLoginState() {
        if (UI_LOGIN_SHOWLOADING == uiLoginState) {
            uiHelper.showLoading();

        } else if (UI_LOGIN_DISMISSLOADING == uiLoginState) {
            uiHelper.dismissLoading();

        } else if (UI_LOGIN_ONRESULT == uiLoginState) {
            uiHelper.onResult();
            uiHelper.setLoginEnabled(loginCnt.get() < MAX_LOGIN_CNT);
        }
    }

    private synchronized void setUiLoginState(int uiLoginState) {
        this.uiLoginState = uiLoginState;
    }

    @Override
    public void close(boolean needCloseAnim, RequestCallback<String> closeCallback) {
        finishSelf(needCloseAnim, closeCallback);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; finishSelf then tears down with the configured close
        // animation.
        super.onBackPressed();

        finishSelf(needCloseAnim, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkBoxState = isChecked;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View 1001 closes the page; view 1007 is the login button path.
        if (id == 1001) {
            finishSelf(needCloseAnim, null);

        } else if (id == 1007) {
            // Without the checkbox a toast is shown and the attempt is not counted.
            if (!checkBoxState) {
                uiHelper.showToast(getApplicationContext());
            } else if (shouldPerforLoginClick()) {
                // Loading is shown and recorded before verify starts, so a rotation during the
                // request brings the spinner back.
                uiHelper.showLoading();
                setUiLoginState(UI_LOGIN_SHOWLOADING);

                SdkLogger.log(8, "login button clicked.");

                try {
                    if (operator == UiHelper.Operator.OPERATOR_CU) {
                        CuAuthHelper authHelper = CuAuthHelper.getInstance((Context) CtLoginActivity.this);
                        authHelper.verify(appId, appSecret, new VerifyListener() {
                            @Override
                            public void onResult(int code, String cmToken, String extendedData) {

                                // Posted with runOnUiThread so UiHelper is updated on the UI
                                // thread, whatever thread delivers the result.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uiHelper.onResult();
                                        // Login stays enabled while attempts remain: after the
                                        // first result loginCnt is 1 and 1 < 3, so it is enabled;
                                        // after the third it is disabled.
                                        uiHelper.setLoginEnabled(loginCnt.get() < MAX_LOGIN_CNT);
                                        setUiLoginState(UI_LOGIN_ONRESULT);
                                        if (autoFinish) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        });

                    } else if (operator == UiHelper.Operator.OPERATOR_CT) {
                        CtAuthHelper authHelper = CtAuthHelper.getInstance(getApplicationContext());
                        if (null != authHelper) {
                            authHelper.verify(new VerifyListener() {
                                @Override
                                public void onResult(int code, String ctToken, String extendedData) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHelper.setLoginEnabled(loginCnt.get() < MAX_LOGIN_CNT);
                                            uiHelper.onResult();
                                            setUiLoginState(UI_LOGIN_ONRESULT);
                                            if (autoFinish) {
                                                finish();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                } catch (Throwable t) {
                    VerifyLog.error(TAG, "click login button error:" + t);
                    uiHelper.dismissLoading();
                    setUiLoginState(UI_LOGIN_DISMISSLOADING);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change rebuilds the page; other configuration changes just call
        // super.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;

            // Rebuilds the page with the current checkbox state, creating and starting a fresh
            // AuthHelper, then restores loading or result on the new page.
            initContentView(checkBoxState);

            restoreUiLoginState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orientation = getResources().getConfiguration().orientation;
        checkBoxState = UiConfigProvider.getInstance().forOrientation(orientation).privacyState();
        // Set before initContentView, so a page that fails during setup still gets its teardown
        // when it finishes.
        inInited.set(true);
        initContentView(checkBoxState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Covers finishes that bypass finishSelf, such as autoFinish after a verify result or a
        // failed setup.
        if (isFinishing()) {
            onAuthPageClose(needCloseAnim, null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the page to resume when the activity returns to the foreground.
        uiHelper.resume(this);
    }
}
