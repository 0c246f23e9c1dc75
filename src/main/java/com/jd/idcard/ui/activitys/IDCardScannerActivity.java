/*
 * Runs a camera-based scan of both sides of a card. The camera presenter feeds preview frames to a
 * CardRecognizer, and each recognizer callback is turned into a MessageHandler message, so view
 * changes happen inside handleMessage on the handler's looper. cardType moves from 1 to 2 as each
 * side is recognized. After that the activity either opens the confirm page or signals the SDK
 * callback, and then finishes. The importantTipShowing flag is shared by the display methods:
 * while it is set, transient detect-failure tips are dropped so that a success, timeout or error
 * message is not overwritten. onDestroy reports the outcome through IDCardSdk.
 */
package com.jd.idcard.ui.activitys;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.idcard.IDUtil;
import com.jd.idcard.R;
import com.jd.idcard.IDCardSdk;
import com.jd.idcard.recognition.CardRecognizer;
import com.jd.idcard.utils.DensityUtils;
import com.jd.idcard.entity.IDCardParams;
import com.jd.idcard.entity.RecognitionResult;
import com.jd.idcard.ui.views.FsRotateTextView;
import com.jd.idcard.ui.views.IdCardMaskView;
import com.jd.idcard.ui.views.OCRRotateTextView;
import com.jd.idcard.ui.views.PopTipLayout;
import com.selroza.risk.jdcn.common.camera.JDCNCameraPresenter;
import com.selroza.risk.jdcn.common.camera.JDCNCameraSurfaceView;
import com.selroza.risk.jdcn.common.camera.JDCNSensorControler;
import com.selroza.risk.jdcn.common.camera.JDCNSurfaceViewCallback;
import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class IDCardScannerActivity extends AppCompatActivity implements View.OnClickListener, CardRecognizer.Callback, JDCNCameraPresenter.ICameraView, JDCNSensorControler.CameraFocusListener, JDCNSurfaceViewCallback {
    /**
     * Puts the params under the extra key that onCreate reads with getSerializableExtra, so the
     * IDCardParams value must arrive as a Serializable. Without it, onCreate finishes at once.
     */
    public static void start(Context context, IDCardParams params) {
        Intent intent = new Intent(context, IDCardScannerActivity.class);
        intent.putExtra("init_params", params);
        context.startActivity(intent);
    }

    /**
     * Holds the activity only through a weak reference, so queued delayed messages do not keep a
     * finished activity alive. Once the activity is collected, handleMessage drops every message.
     */
    static class MessageHandler extends Handler {
        /**
         * handleMessage matches these codes by their literal values. Changing a constant here
         * without changing its case there breaks the routing.
         */
        static final int MSG_CLEAR_IMPORTANT = 910;

        static final int MSG_CLEAR_TIP = 920;

        static final int MSG_DETECT_FAILED = 130;

        static final int MSG_FLASH_PROMPT = 150;

        static final int MSG_HIDE_PROGRESS = 220;

        static final int MSG_NETWORK_ERROR = 500;

        static final int MSG_OUT_OF_FRAME = 160;

        static final int MSG_PROCESS_FAILED = 200;

        static final int MSG_RECOGNIZED = 180;

        static final int MSG_RESTART = 110;

        static final int MSG_RESULT = 190;

        static final int MSG_RETRY = 120;

        static final int MSG_RETRY_IMPORTANT = 210;

        static final int MSG_SIDE_SUCCESS = 170;

        static final int MSG_TIMEOUT = 140;

        private WeakReference<IDCardScannerActivity> activityRef;

        MessageHandler(IDCardScannerActivity activity) {
            this.activityRef = new WeakReference<IDCardScannerActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            IDCardScannerActivity activity = this.activityRef.get();
            if (activity != null)
                switch (message.what) {
                    default:
                        return;
                    case 920:
                        activity.clearTip();
                        return;
                    case 910:
                        activity.clearImportantFlag();
                        return;
                    case 500:
                        activity.showNetworkError();
                        return;
                    case 220:
                        activity.hideProgress();
                        return;
                    case 210:
                        activity.retryImportant();
                        return;
                    case 200:
                        activity.showProcessError(message.arg1, (String) message.obj);
                        return;
                    case 190:
                        activity.handleRecognizeSuccess();
                        return;
                    case 180:
                        activity.showRecognizeSuccess(message.arg1);
                        return;
                    case 170:
                        activity.showSideSuccess();
                        return;
                    case 160:
                        activity.showOutOfFrame();
                        return;
                    case 150:
                        activity.showFlashPrompt();
                        return;
                    case 140:
                        activity.showTimeout();
                        return;
                    case 130:
                        activity.showDetectError(message.arg1, message.arg2);
                        return;
                    case 120:
                        activity.retryOrFinish();
                        return;
                    case 110:
                        break;
                }
            activity.restartScan();
        }
    }

    /**
     * 0 means no side in progress, 1 the first side and 2 the second. onCreate sets 1, and
     * handleRecognizeSuccess advances 1 to 2 and then 2 back to 0.
     */
    private int cardType = 0;

    private IDCardParams cardParams;

    private JDCNCameraPresenter cameraPresenter;

    private JDCNCameraSurfaceView cameraSurfaceView;

    private FsRotateTextView bottomTipView;

    /**
     * Set while a success, timeout, error or fresh-start prompt is on screen, and showDetectError
     * returns early while it holds. It is cleared by message 910 two seconds after resetView or
     * showFlashPrompt, and by clearTip, handleRecognizeSuccess or retryImportant.
     */
    private boolean importantTipShowing = false;

    private IdCardMaskView maskView;

    /**
     * Set in onPause and never reset, so every onResume after a pause takes the
     * restart-after-pause path instead of a fresh start.
     */
    private boolean paused = false;

    private PopTipLayout popTipLayout;

    private View progressBar;

    private CardRecognizer recognizer;

    /**
     * Stays true unless onBackPressed leaves for the guide page. onDestroy uses it to choose
     * between reporting the recognizer's result and reporting a cancel with code 5.
     */
    private boolean resultPending = true;

    /**
     * Builds the scan line once, as wide as the mask rectangle and 100dp tall, and loops it every
     * 3000 ms from 3dp below the mask top to 100dp above the mask bottom. For example, with a mask
     * from y 200 to 600 px at density 3, the line moves from about 209 to 300. Rule 14 is
     * RelativeLayout.CENTER_HORIZONTAL. The null check makes repeated posts from
     * onWindowFocusChanged harmless, and the animator still runs if main_rl is not found.
     */
    private Runnable showScanLineTask = new Runnable() {
        @Override
        public void run() {
            RectF rectF = IDCardScannerActivity.this.maskView.getMaskRect();
            if (IDCardScannerActivity.this.scanLineView == null) {
                IDCardScannerActivity activity = IDCardScannerActivity.this;
                activity.scanLineView = new ImageView(activity);
                IDCardScannerActivity.this.scanLineView.setBackgroundResource(R.drawable.jd_idcardfrontani);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rectF
                        .width(), DensityUtils.dip2px(IDCardScannerActivity.this, 100.0F));
                layoutParams.addRule(14);
                layoutParams.setMargins((int) rectF.left, (int) rectF.top + DensityUtils.dip2px(IDCardScannerActivity.this, 3.0F), 0, 0);
                ViewGroup viewGroup = (ViewGroup) IDCardScannerActivity.this.findViewById(R.id.main_rl);
                if (viewGroup != null)
                    viewGroup.addView(IDCardScannerActivity.this.scanLineView, layoutParams);
                IDCardScannerActivity.this.scanAnimator = ValueAnimator.ofFloat(new float[]{rectF.top + DensityUtils.dip2px(IDCardScannerActivity.this, 3.0F), rectF.bottom - DensityUtils.dip2px(IDCardScannerActivity.this, 100.0F)});
                IDCardScannerActivity.this.scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float f = ((Float) animator.getAnimatedValue()).floatValue();
                        IDCardScannerActivity.this.scanLineView.setY(f);
                    }
                });
                IDCardScannerActivity.this.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                IDCardScannerActivity.this.scanAnimator.setDuration(3000L).start();
            }
        }
    };

    private ValueAnimator scanAnimator;

    private ImageView scanLineView;

    private TextView tipTextView;

    private static final String TAG = "IDCardScannerActivity";

    private static final int SUCCESS_DELAY_MS = 2000;

    private static final int ERROR_DELAY_MS = 2000;

    private static final int TIP_DELAY_MS = 1000;

    private JDCNSensorControler sensorControler;

    private MessageHandler messageHandler;

    /**
     * A tap on the preview reaches onClick, which asks for a focus. Surface lifecycle events reach
     * the onSurfaceView callbacks, which open and release the camera.
     */
    private void bindCameraListeners() {
        this.cameraSurfaceView.setOnClickListener(this);
        this.cameraSurfaceView.setPreviewSelfCallback(this);
    }

    private void clearImportantFlag() {
        JDCNLogUtils.d("IDCardScannerActivity", "disable important flag");
        this.importantTipShowing = false;
    }

    /**
     * Clears the flag together with the text, color and icon, so after the one-second delayed 920
     * message the next detect failure can show again.
     */
    private void clearTip() {
        this.importantTipShowing = false;
        this.tipTextView.setText("");
        this.tipTextView.setTextColor(getResources().getColor(android.R.color.white));
        this.tipTextView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Runs from message 190, two seconds after showRecognizeSuccess. After the first side it
     * switches to the second side, redraws the prompt and restarts the recognizer with the new
     * type. After the second side it resets cardType to 0. It opens IDConfirmPageActivity only
     * when getOcrCheckType is not 0 and the result status is 1. Otherwise it sends done to
     * IDCardSdk.resultCallback and clears that callback so it fires once. Either way the activity
     * finishes, and onDestroy reports the result because resultPending is still true.
     */
    private void handleRecognizeSuccess() {
        this.importantTipShowing = false;
        int i = this.cardType;
        if (i == 1) {
            this.cardType = 2;
            resetView();
            this.recognizer.restart(this.cardType);
        } else if (i == 2) {
            this.cardType = 0;
            clearTip();
            RecognitionResult recognitionResult = this.recognizer.getResult();
            if (this.cardParams.getOcrCheckType() == 0 || recognitionResult.getStatus() != 1) {
                if (IDCardSdk.resultCallback != null) {
                    IDCardSdk.resultCallback.setReturnResultInfo("done");
                    IDCardSdk.resultCallback = null;
                }
            } else {
                IDConfirmPageActivity.start(this, this.cardParams, recognitionResult);
            }
            finish();
        }
    }

    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private void hideScanLine() {
        ImageView imageView = this.scanLineView;
        if (imageView != null)
            imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the put-side prompt for the current cardType, resets the mask and scan line, and hides
     * the pop tip. It sets importantTipShowing and schedules 910 after 2000 ms, so detect-failure
     * tips are ignored for the first two seconds of each scan attempt.
     */
    private void resetView() {
        JDCNLogUtils.d("IDCardScannerActivity", "reset view to start");
        this.importantTipShowing = true;
        this.tipTextView.setVisibility(View.VISIBLE);
        if (1 == this.cardType) {
            this.tipTextView.setText(R.string.idcard_put_front);
        } else {
            this.tipTextView.setText(R.string.idcard_put_back);
        }
        this.tipTextView.setTextColor(getResources().getColor(android.R.color.white));
        this.tipTextView.setCompoundDrawables(null, null, null, null);
        this.maskView.setCardType(this.cardType);
        this.maskView.setStatus(0);
        showScanLine();
        this.popTipLayout.setVisibility(View.GONE);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(910), 2000L);
    }

    /**
     * Reached from message 110, which onResume schedules after a pause. If the IDCardSdk session
     * is no longer active, the activity finishes instead of scanning again.
     */
    private void restartScan() {
        this.popTipLayout.setVisibility(View.GONE);
        if (!IDCardSdk.isSessionActive()) {
            finish();
        } else {
            resetView();
            this.recognizer.start();
        }
    }

    /**
     * Runs from message 210, two seconds after showProcessError. Apart from clearing
     * importantTipShowing first, which resetView sets again right after, it matches retryOrFinish.
     */
    private void retryImportant() {
        this.importantTipShowing = false;
        if (!IDCardSdk.isSessionActive()) {
            finish();
        } else {
            resetView();
            this.recognizer.restart(this.cardType);
        }
    }

    /**
     * Runs from message 120, posted two seconds after a network error, timeout or out-of-frame pop
     * tip. It restarts the recognizer on the side currently being scanned.
     */
    private void retryOrFinish() {
        if (!IDCardSdk.isSessionActive()) {
            finish();
        } else {
            resetView();
            this.recognizer.restart(this.cardType);
        }
    }

    /**
     * Drops the failure while an important tip is shown. Code 2 also asks the camera to refocus.
     * Code 7 picks the put-front or put-back prompt from type and leaves tip null for any other
     * type, as does any code outside 1 to 7, 9 and 10. With a null tip the view is left as it is.
     */
    private void showDetectError(int type, int code) {
        if (this.importantTipShowing) {
            JDCNLogUtils.d("IDCardScannerActivity", "has important tip, ignore this!");
            return;
        }
        String tip;
        switch (code) {
            case 1:
                tip = "";
                break;
            case 2:
                this.cameraPresenter.focus();
                tip = "";
                break;
            case 3:
                tip = "";
                break;
            case 4:
                tip = "";
                break;
            case 5:
                tip = "";
                break;
            case 6:
                tip = "";
                break;
            case 7:
                if (1 == type) {
                    tip = getResources().getString(R.string.idcard_put_front);
                } else if (2 == type) {
                    tip = getResources().getString(R.string.idcard_put_back);
                } else {
                    tip = null;
                }
                break;
            case 9:
                tip = "";
                break;
            case 10:
                tip = "调整手机，将有效卡证放置扫描框内";
                break;
            default:
                tip = null;
                break;
        }
        if (tip != null) {
            this.tipTextView.setText(tip);
            this.tipTextView.setTextColor(getResources().getColor(R.color.idocr_scan_error));
            this.tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_error), null, null, null);
            // Cancelling the pending clear before scheduling a new one keeps the latest error
            // visible for a full second after it arrives.
            this.messageHandler.removeMessages(920);
            this.messageHandler.sendEmptyMessageDelayed(920, 1000L);
        }
    }

    /**
     * Marks the tip important until message 910 two seconds later, so detect failures do not
     * replace the flash prompt in that time.
     */
    private void showFlashPrompt() {
        this.importantTipShowing = true;
        this.tipTextView.setText(R.string.idcard_prompt_flash);
        this.tipTextView.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        this.tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success), null, null, null);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(910), 2000L);
    }

    /**
     * While visible, the pop tip makes onBackPressed ignore presses. Message 120 after 2000 ms
     * retries the same side, or finishes if the session has ended.
     */
    private void showNetworkError() {
        this.importantTipShowing = true;
        clearTip();
        hideScanLine();
        showPopTip(getString(R.string.idcard_network_error));
        this.messageHandler.sendEmptyMessageDelayed(120, 2000L);
    }

    /**
     * Checks the session before showing anything, so an ended session finishes at once instead of
     * after the two-second pop tip.
     */
    private void showOutOfFrame() {
        if (!IDCardSdk.isSessionActive()) {
            finish();
        } else {
            this.importantTipShowing = true;
            clearTip();
            hideScanLine();
            showPopTip("证件出框，请重试!");
            this.messageHandler.sendEmptyMessageDelayed(120, 2000L);
        }
    }

    private void showPopTip(String text) {
        this.popTipLayout.showFailure(text);
        this.popTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the recognizer's message text directly and sets the mask to status -1. Message 210 two
     * seconds later retries the same side.
     */
    private void showProcessError(int type, String message) {
        this.importantTipShowing = true;
        hideScanLine();
        this.maskView.setStatus(-1);
        this.tipTextView.setText(message);
        this.tipTextView.setTextColor(getResources().getColor(R.color.idocr_scan_error));
        this.tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_error), null, null, null);
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(210), 2000L);
    }

    /**
     * For type 1 it also shows the reverse-card pop tip, which makes onBackPressed ignore presses
     * while it is visible. Message 190 after 2000 ms moves on in handleRecognizeSuccess, which
     * reads cardType rather than type.
     */
    private void showRecognizeSuccess(int type) {
        hideScanLine();
        this.importantTipShowing = true;
        if (1 == type) {
            showReverseCardTip();
            this.tipTextView.setText(R.string.idcard_front_recognize_success);
        } else {
            this.tipTextView.setText(R.string.idcard_back_recognize_success);
        }
        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(190), 2000L);
        this.maskView.setStatus(1);
        this.tipTextView.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        this.tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success), null, null, null);
    }

    private void showReverseCardTip() {
        this.popTipLayout.showSuccess(R.string.idcard_reverse_card, R.string.idcard_scan_emblem);
        this.popTipLayout.setVisibility(View.VISIBLE);
    }

    private void showScanLine() {
        ImageView imageView = this.scanLineView;
        if (imageView != null)
            imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar and drops any queued 130 messages, so detect failures reported before
     * this point do not overwrite the success text. Message 220 from onHideProgress hides the bar
     * again.
     */
    private void showSideSuccess() {
        this.progressBar.setVisibility(View.VISIBLE);
        hideScanLine();
        this.maskView.setStatus(1);
        if (1 == this.cardType) {
            this.tipTextView.setText(R.string.idcard_front_success);
        } else {
            this.tipTextView.setText(R.string.idcard_back_success);
        }
        this.tipTextView.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        this.tipTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success), null, null, null);
        this.messageHandler.removeMessages(130);
    }

    private void showTimeout() {
        this.importantTipShowing = true;
        clearTip();
        hideScanLine();
        showPopTip("扫描超时，请重试!");
        this.messageHandler.sendEmptyMessageDelayed(120, 2000L);
    }

    @Override
    public void cameraException(Exception exception) {
        JDCNLogUtils.e("IDCardScannerActivity", "cameraException", exception);
    }

    @Override
    public Context getMVPContext() {
        return getApplicationContext();
    }

    /**
     * Does nothing while a pop tip is visible. When the guide page is enabled, it clears
     * resultPending so onDestroy reports a cancel, and opens IDGuidePageActivity before the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (this.popTipLayout.getVisibility() == View.VISIBLE)
            return;
        this.recognizer.cancel();
        if (this.cardParams.isShowGuidePage()) {
            this.resultPending = false;
            IDGuidePageActivity.start(this, this.cardParams);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Each recognizer callback from here on only posts a message. The matching show or handle
     * method runs later in handleMessage.
     */
    @Override
    public void onCardOutOfFrame() {
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(160));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn || view.getId() == R.id.back_fl) {
            onBackPressed();
            return;
        }
        if (view.getId() == R.id.camera_preview) {
            JDCNCameraPresenter presenter = this.cameraPresenter;
            if (presenter != null)
                presenter.focus();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish inside onCreate skips onStart and onResume, and onDestroy then returns
        // early because recognizer is still null.
        this.cardParams = (IDCardParams) getIntent().getSerializableExtra("init_params");
        if (this.cardParams == null) {
            JDCNLogUtils.d("IDCardScannerActivity", "idcard params is null, to finish!");
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.P)
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_idcard_scanner);
        // The recognizer is built before the camera presenter so that it can be set as both of the
        // presenter's preview callbacks.
        this.recognizer = new CardRecognizer(getApplicationContext(), this, this.cardParams);
        this.cameraPresenter = new JDCNCameraPresenter(this);
        this.cameraPresenter.setPreviewCallback(this.recognizer);
        this.cameraPresenter.setPreviewSelfCallback(this.recognizer);
        this.maskView = (IdCardMaskView) findViewById(R.id.maskview);
        this.cameraSurfaceView = (JDCNCameraSurfaceView) findViewById(R.id.camera_preview);
        this.tipTextView = (OCRRotateTextView) findViewById(R.id.top_tip_tv);
        this.bottomTipView = (FsRotateTextView) findViewById(R.id.bottom_tip_tv);
        this.popTipLayout = (PopTipLayout) findViewById(R.id.poptip_ll);
        this.progressBar = findViewById(R.id.progress_bar);
        this.messageHandler = new MessageHandler(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.back_fl).setOnClickListener(this);
        bindCameraListeners();
        this.sensorControler = new JDCNSensorControler(getApplicationContext());
        this.cardType = 1;
        // With no privacy statement, the bottom text keeps its layout default and only its icon is
        // hidden.
        String str = this.cardParams.getIdcard_privacy_statement();
        if (!TextUtils.isEmpty(str)) {
            this.bottomTipView.setText(str);
        } else {
            findViewById(R.id.bottom_tip_tv_icon).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.recognizer == null) {
            // onCreate finished early without params, nothing was set up
            super.onDestroy();
            return;
        }
        // Releases the camera, recognizer and animator, and removes every pending message, so no
        // handler step runs on the destroyed activity.
        JDCNCameraPresenter presenter = this.cameraPresenter;
        if (presenter != null) {
            presenter.release();
            JDCNLogUtils.d("IDCardScannerActivity", "onDestroy mCameraPresenter.release()");
        }
        this.recognizer.release();
        ValueAnimator valueAnimator = this.scanAnimator;
        if (valueAnimator != null)
            valueAnimator.cancel();
        this.messageHandler.removeCallbacksAndMessages(null);
        if (this.resultPending) {
            int i = this.cardParams.getOcrCheckType();
            RecognitionResult recognitionResult = this.recognizer.getResult();
            int j = recognitionResult.getStatus();
            // The recognizer result is reported only when its status is 0, or when it is 1 with
            // getOcrCheckType 0 or 1. Any other pairing, such as status 1 with check type 2,
            // reports nothing here.
            if ((i == 1 && j == 1) || (i == 0 && j == 1) || j == 0) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("idcardFront", recognitionResult.idcardFront);
                    jSONObject.put("idcardback", recognitionResult.idcardBack);
                } catch (Exception exception) {
                    JDCNLogUtils.e("IDCardScannerActivity", "IDCardScannerActivity_onDestroy", exception);
                }
                Bundle bundle = IDUtil.getCallbackJson(getApplicationContext(), jSONObject, j, this.cardParams.isNeedPlaintext());
                IDCardSdk.reportResult(recognitionResult
                        .getResultCode(), recognitionResult.message, recognitionResult.detail, this.cardParams
                        .getRetryCount(), bundle);
                IDCardSdk.deliverResult(bundle, this, this.cardParams);
            }
        } else {
            // After leaving for the guide page, an empty JSON bundle is reported with code 5 and
            // delivered with null params.
            JSONObject jSONObject = new JSONObject();
            Bundle bundle = IDUtil.getCallbackJson(
                    getApplicationContext(), jSONObject, 0, true);
            IDCardSdk.reportResult(5, "", "", 1, bundle);
            IDCardSdk.deliverResult(bundle, this, (IDCardParams) null);
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDetectFailed(int type, int code) {
        JDCNLogUtils.d("IDCardScannerActivity", String.format("on detect failed, cardType: %d, code: %d", Integer.valueOf(type), Integer.valueOf(code)));
        // arg1 carries the card type and arg2 the failure code, which handleMessage reads back as
        // showDetectError(type, code).
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(130, type, code));
    }

    @Override
    public void onFlashPrompt() {
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(150));
    }

    @Override
    public void onFocus() {
        JDCNCameraPresenter presenter = this.cameraPresenter;
        if (presenter != null)
            presenter.focus();
    }

    @Override
    public void onFrameBufferRequested() {
        JDCNLogUtils.d("IDCardScannerActivity", "notify offer frame data ...");
        // Forwards the recognizer's request for the next frame to the presenter's
        // addCallbackBuffer.
        this.cameraPresenter.addCallbackBuffer();
    }

    @Override
    public void onHideProgress() {
        this.messageHandler.sendEmptyMessage(220);
    }

    @Override
    public void onNetworkError() {
        this.messageHandler.sendEmptyMessage(500);
    }

    @Override
    protected void onPause() {
        JDCNLogUtils.d("IDCardScannerActivity", "on pause ...");
        super.onPause();
        // Pauses recognition and clears the tip and scan line. Setting paused makes the next
        // onResume take the restart path.
        this.recognizer.pause();
        this.paused = true;
        clearTip();
        hideScanLine();
    }

    @Override
    public void onProcessFailed(int type, String message) {
        JDCNLogUtils.d("IDCardScannerActivity", "on process failed: " + message);
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(200, type, 0, message));
    }

    @Override
    public void onProcessSuccess(int type) {
        JDCNLogUtils.d("IDCardScannerActivity", "on process success ...");
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(180, type, 0));
    }

    @Override
    protected void onResume() {
        JDCNLogUtils.d("IDCardScannerActivity", "on resume ...");
        super.onResume();
        // The first resume starts scanning directly. After a pause, a resumable recognizer gets a
        // pop tip and then message 110 two seconds later, which runs restartScan; otherwise the
        // activity finishes. The delayed restart is needed because onStop removed every pending
        // message, including any 190 or 120 that was due.
        if (!this.paused) {
            resetView();
            this.recognizer.start();
        } else if (this.recognizer.canResume()) {
            showPopTip("");
            this.messageHandler.sendEmptyMessageDelayed(110, 2000L);
        } else {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScanTimeout() {
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(140));
    }

    @Override
    public void onSideSuccess() {
        this.messageHandler.sendEmptyMessage(170);
    }

    @Override
    protected void onStart() {
        JDCNLogUtils.d("IDCardScannerActivity", "on start ...");
        super.onStart();
        JDCNCameraSurfaceView surfaceView = this.cameraSurfaceView;
        if (surfaceView != null)
            surfaceView.onStart();
        JDCNSensorControler controler = this.sensorControler;
        if (controler != null) {
            controler.onStart();
            this.sensorControler.setCameraFocusListener(this);
        }
        // Passes the current side on every start, so a scan resumed after a stop stays on side 2
        // if side 1 was already done.
        this.recognizer.setCardType(this.cardType);
    }

    @Override
    protected void onStop() {
        JDCNLogUtils.d("IDCardScannerActivity", "on stop ...");
        super.onStop();
        // Any delayed transition queued before the stop is dropped here. onResume schedules a
        // fresh restart instead.
        this.messageHandler.removeCallbacksAndMessages(null);
        this.recognizer.stop();
        JDCNCameraSurfaceView surfaceView = this.cameraSurfaceView;
        if (surfaceView != null)
            surfaceView.onStop();
        JDCNSensorControler controler = this.sensorControler;
        if (controler != null) {
            controler.onStop();
            this.sensorControler.setCameraFocusListener(null);
        }
    }

    @Override
    public void onSurfaceViewChanged(SurfaceHolder holder) {
        JDCNLogUtils.d("IDCardScannerActivity", "onSurfaceViewChanged");
    }

    @Override
    public void onSurfaceViewCreated(SurfaceHolder holder) {
        JDCNLogUtils.d("IDCardScannerActivity", "onSurfaceViewCreated");
        // The camera is opened only once the preview surface exists, and released again in
        // onSurfaceViewDestoryed.
        JDCNCameraPresenter presenter = this.cameraPresenter;
        if (presenter != null)
            presenter.openCamera(holder);
    }

    @Override
    public void onSurfaceViewDestoryed() {
        JDCNLogUtils.d("IDCardScannerActivity", "onSurfaceViewDestroyed");
        JDCNCameraPresenter presenter = this.cameraPresenter;
        if (presenter != null)
            presenter.releaseCamera();
        // After the camera is released, the surface view is added again as a callback of its own
        // holder.
        SurfaceHolder surfaceHolder = this.cameraSurfaceView.getHolder();
        if (surfaceHolder != null)
            surfaceHolder.addCallback(this.cameraSurfaceView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted only while no scan line exists, so later focus changes do nothing here.
        if (hasFocus && this.scanLineView == null)
            this.messageHandler.post(this.showScanLineTask);
    }

    @Override
    public void previewBound(int width, int height) {
        float f = height;
        // the card frame spans two thirds of the preview height, with the ID card's 85.6 x 54 ratio
        this.recognizer.setPreviewBound(width, height, f * 2.0F / 3.0F * 85.6F / 54.0F / width, f * 2.0F / 3.0F / f);
    }

    @Override
    public void resizeSurface(Camera.Size size) {
        this.cameraSurfaceView.resizeSurface(size);
    }
}
