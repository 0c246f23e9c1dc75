/*
 * Full-screen dialog that loads the config's evUrl in a JavaScript-enabled WebView and reports to
 * RiskNetManager, through checkEndType, why it closed or never opened. show refuses to open near
 * the hour and half hour or when the host Activity is finishing. Otherwise it starts a 180-second
 * overall timer, and onCreate starts a 30-second load timer that a finished page cancels.
 * onDetachedFromWindow reports a close that bypassed dismiss and tears down the timers and the
 * shared callback.
 */
package risk.handle.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weltetia.app.mall.bundle.jdrhsdk.R;
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import risk.bridge.SampleBridge;
import risk.client.RiskNetManager;
import risk.handle.util.RiskCookieStore;
import risk.handle.util.RiskLogger;
import risk.response.RiskResponse;

public class SampleDialog extends Dialog {

    /**
     * Set to null in onDetachedFromWindow.
     */
    public Context context;
    /**
     * May be null. Then onCreate loads nothing, the load timer never starts, and feedback skips
     * saving.
     */
    public RiskResponse config;

    public WebView webView;
    public TextView feedbackView;

    public SampleDialog(Context context, RiskResponse config) {
        super(context);
        this.context = context;
        this.config = config;
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The same callback is shared by the JS bridge named "Android" and JDDortaNorManager,
        // and it is cleared again in onDetachedFromWindow.
        webView.addJavascriptInterface(new SampleBridge(context, sampleCallback), "Android");
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient());

        JDDortaNorManager.getInstance().setSampleCallBack(sampleCallback);
    }

    public final WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadTimer != null) {
                loadTimer.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Reports end type 5 for a main-frame failure but keeps the dialog open. The load
            // timer is cancelled when onPageFinished fires or the dialog closes.
            if (request != null && request.isForMainFrame()) {
                RiskNetManager.getInstance().checkEndType("5");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient implementation cancels the load. End type 5 is reported
            // for every SSL error, whatever frame it belongs to.
            super.onReceivedSslError(view, handler, error);
            RiskNetManager.getInstance().checkEndType("5");
        }
    };

    /**
     * Tells onDetachedFromWindow whether the window went away through dismiss or by any other
     * route.
     */
    public boolean dismissed = false;

    @Override
    public void dismiss() {
        // Set before super.dismiss so the flag is already true when the window detaches; otherwise
        // ordinary closes would be reported as end type 6.
        dismissed = true;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, hence this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdrhsdk_dialog_sample);

        feedbackView = findViewById(R.id.jdrhsdk_dialog_sample_feedback);
        webView = findViewById(R.id.jdrhsdk_dialog_sample_web);

        feedbackView.setOnClickListener(this::onFeedbackClick);

        setOnKeyListener(SampleDialog::onKeyBack);


        // 自定义dialog的宽高和位置
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawable(null);
        }
        initWebView();
        if (config != null) {
            Map<String, String> headers = new HashMap<>();
            // Server content from the config goes as an x-rp-content header on this initial load
            // request only.
            headers.put("x-rp-content", config.getRpContent());
            webView.loadUrl(config.getEvUrl(), headers);
            // Runs inside super.show, since Dialog.show calls onCreate the first time.
            if (loadTimer != null) {
                loadTimer.start();
            }
        }
    }

    /**
     * Overall limit of 180000 ms, counted from a successful show; the one-second ticks are
     * ignored. On expiry it reports end type 4, then dismisses.
     */
    public CountDownTimer timeoutTimer = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            RiskNetManager.getInstance().checkEndType("4");
            dismiss();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        if (!dismissed) {
            RiskLogger.logDebug("DortaNor.JDRHSampleDialog", "endType6 onDetachedFromWindow");
            RiskNetManager.getInstance().checkEndType("6");
        }
        // Clears the callback installed in initWebView so the manager no longer reaches this
        // dialog. Both timers are stopped so neither fires after teardown.
        JDDortaNorManager.getInstance().setSampleCallBack(null);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        context = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final int minutes = calendar.get(Calendar.MINUTE);
        RiskLogger.logDebug("DortaNor.JDRHSampleDialog", "show minutes=" + minutes);
        // Uses the local clock's minute. At 10:29, 10:30, 10:59 or 11:00 nothing is shown, while
        // at 10:28 or 10:31 the dialog shows normally.
        if (minutes == 59 || minutes == 0 || minutes == 29 || minutes == 30) {
            // 整点和半点前后不展示，直接上报
            RiskNetManager.getInstance().checkEndType("9");
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            RiskLogger.logDebug("DortaNor.JDRHSampleDialog", "endType6 activity isFinishing");
            RiskNetManager.getInstance().checkEndType("6");
            return;
        }
        super.show();
        // Started only after the dialog actually shows, so a refused show starts no overall timer.
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }
    }

    public final SampleCallback sampleCallback = new SampleCallback() {
        @Override
        public void onSampleResult(String token) {
            // The token is not used; closing through dismiss keeps end type 6 from being reported
            // on detach.
            dismiss();
        }
    };

    /**
     * Page-load deadline of 30 seconds, cancelled by onPageFinished; on expiry it reports end type
     * 5 and dismisses.
     */
    public CountDownTimer loadTimer = new CountDownTimer(30_000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            RiskNetManager.getInstance().checkEndType("5");
            dismiss();
        }
    };

    private void onFeedbackClick(View v) {
        if (config != null) {
            // Without a config the save is skipped, but end type 8 is still reported.
            RiskCookieStore.save(context, config.getEvType(), config.getRpId());
        }
        RiskNetManager.getInstance().checkEndType("8");
        dismiss();
    }

    /**
     * Reports end type 6 when Back is released and returns false so the default Back handling
     * still runs; that cancel goes through dismiss, so detach does not report 6 again.
     */
    public static boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            RiskNetManager.getInstance().checkEndType("6");
        }
        return false;
    }

}
