/*
 * Runs a verification flow that first requires camera permission and then hands work to a
 * background thread. onCreate takes the session from the engine and ends with code 5 if the
 * session or its params are missing. Otherwise it starts a HandlerThread-backed workHandler and
 * checks permission. A grant leads to doLaunch, and a refusal sets result 4 and finishes.
 * Subclasses supply the engine, thread name, permission texts and prepareDetector, which runs on
 * the work thread when WORK_MSG_PREPARE_DETECTOR arrives. Loading-view changes made from any
 * thread reach the main thread through mainHandler, and onDestroy stops the work thread.
 */
package com.jd.aips.verify;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jd.aips.common.permisson.CameraPermissionHelper;
import com.jd.aips.common.permisson.PermissionRequestCallBack;
import com.jd.aips.common.utils.ThreadUtils;
import com.jd.aips.verify.config.VerifyConfig;
import com.jd.aips.verify.identity.R;
import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.widget.LoadingView;

import common.annotation.ClassMarker;

@ClassMarker
public abstract class BaseLauncherActivity<C extends VerifyConfig, P extends SdkVerifyParams<C>, T extends BaseVerifyTracker, S extends SdkVerifySession<C, P, T>, E extends SdkVerifyEngine<P, S>> extends BaseActivity {
    /**
     * Work-thread message code that triggers prepareDetector; every other code goes to
     * performOthers.
     */
    public static final int WORK_MSG_PREPARE_DETECTOR = 100;

    /**
     * Main-thread codes used when the loading view is toggled from a thread other than the main
     * one.
     */
    public static final int MAIN_MSG_SHOW_LOADING = 1000;
    public static final int MAIN_MSG_HIDE_LOADING = 1100;

    private LoadingView loadingView;

    public E engine;
    public S session;
    public T verifyTracker;

    /**
     * Bound to the main looper when the activity is constructed, so its messages are handled on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback());
    /**
     * Declared volatile so that a null written by quitWorkHandler is seen by any thread that reads
     * it. Null means the work thread is not running.
     */
    public volatile Handler workHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.engine = getEngineInstance();
        this.session = engine.getSession();

        // A missing session or missing params ends the activity with code 5 before the layout or
        // work thread is created, so workHandler stays null.
        if (session == null || session.verifyParams == null) {
            engine.callbackFinishSDK(5, "参数不合法：参数为空！");
            finish();
            return;
        }

        this.verifyTracker = session.verifyTracker;
        setContentView(R.layout.aips_activity_launcher);
        loadingView = findViewById(R.id.aips_loading);
        // The work thread must exist before checkPermissions, because an already granted
        // permission leads straight to doLaunch, which posts to workHandler.
        startWorkHandler();
        checkPermissions();
    }

    @Override
    public void onDestroy() {
        quitWorkHandler();
        super.onDestroy();
    }

    private void startWorkHandler() {
        // The guard keeps a second call from starting another thread.
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread(getWorkThreadName());
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper(), new WorkHandlerCallback());
        }
    }

    private void quitWorkHandler() {
        if (workHandler != null) {
            // Queued messages are removed first, so none still waiting runs after destroy.
            workHandler.removeCallbacksAndMessages(null);
            ThreadUtils.quitLooper(workHandler.getLooper());
            // Clearing the field makes isCompleted return true, so later doLaunch calls post
            // nothing.
            workHandler = null;
        }
    }

    public void checkPermissions() {
        if (!CameraPermissionHelper.hasGrantedCamera(this)) {
            requestPermissions();
        } else {
            permissionsOK();
        }
    }

    public void requestPermissions() {
        verifyTracker.trackRequestPermission();
        Bundle bundle = new Bundle();
        bundle.putString("moduleName", getRequestPermissionModuleName());
        bundle.putString("className", this.getClass().getCanonicalName());
        bundle.putString("methodName", "requestPermissions");
        bundle.putBoolean("isInitiative", true);
        // Only onGranted proceeds. Denial, ignore, cancel and opening settings are all treated as
        // a refusal.
        CameraPermissionHelper.requestCameraPermission(this, bundle, getRequestPermissionMessage(), new PermissionRequestCallBack() {
            @Override
            public void onGranted() {
                permissionsOK();
            }

            @Override
            public void onDenied() {
                permissionsRefuse();
            }

            @Override
            public void onIgnored() {
                permissionsRefuse();
            }

            @Override
            public void onCanceled() {
                permissionsRefuse();
            }

            @Override
            public void onOpenSetting() {
                permissionsRefuse();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void permissionsOK() {
        // The callback can arrive after the activity has started finishing. Returning here skips
        // tracking and launching for a closing screen.
        if (isFinishing()) {
            return;
        }
        verifyTracker.trackRequestPermissionSuccess();
        doLaunch();
    }

    abstract public void doLaunch();

    public void permissionsRefuse() {
        if (isFinishing()) {
            return;
        }
        verifyTracker.trackRequestPermissionFailed();
        // Result code 4 marks the missing camera permission before the activity closes.
        session.setResult(4, "没有相机权限");
        finish();
    }

    /**
     * True once the activity is finishing, or when the work thread was stopped or never started
     * because onCreate returned early.
     */
    public boolean isCompleted() {
        return this.isFinishing() || this.workHandler == null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // verifyTracker is null when onCreate returned early on bad params, which is why it is
        // checked here.
        if (this.verifyTracker != null) {
            this.verifyTracker.trackConfigurationChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Records a user cancel with code 3 before the default back action runs.
        this.verifyTracker.trackUserCancel();
        session.setResult(3, "用户取消");
        super.onBackPressed();
    }

    public void showLoadingView() {
        // On the main thread the view changes directly. From any other thread a message is posted,
        // and MainHandlerCallback calls this method again on the main thread, where the first
        // branch applies.
        if (ThreadUtils.isMainThread()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MAIN_MSG_SHOW_LOADING));
        }
    }

    public void hideLoadingView() {
        if (ThreadUtils.isMainThread()) {
            loadingView.setVisibility(View.GONE);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MAIN_MSG_HIDE_LOADING));
        }
    }

    public abstract String getWorkThreadName();

    public abstract E getEngineInstance();

    public abstract String getRequestPermissionModuleName();

    public abstract String getRequestPermissionMessage();

    public abstract void prepareDetector();

    /**
     * By default, any work-thread message other than WORK_MSG_PREPARE_DETECTOR is ignored;
     * subclasses override this to handle their own codes.
     */
    public void performOthers(Message message) {
    }

    public class MainHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MAIN_MSG_SHOW_LOADING:
                    showLoadingView();
                    break;
                case MAIN_MSG_HIDE_LOADING:
                    hideLoadingView();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for these plain Handlers.
            return false;
        }
    }

    public class WorkHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WORK_MSG_PREPARE_DETECTOR:
                    // This runs on the work thread, so detector setup stays off the UI thread.
                    prepareDetector();
                    break;
                default:
                    performOthers(msg);
                    break;
            }
            return false;
        }
    }
}
