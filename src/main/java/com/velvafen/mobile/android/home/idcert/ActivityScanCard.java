/*
 * Hosts the ID card scanning screen, where an OCRView uses an IDCardScanSDK. The view's recognized
 * ResultData goes back to the caller under the "result" extra with RESULT_OK. SDK initialisation
 * runs on the computation scheduler, and its result code reaches the main thread at least two
 * seconds later. Only code 0 hands the SDK to the view; any other code shows the text from
 * getErrorMessage. Scanning follows onResume and onPause, and the right title button opens a help
 * page in ActivityWebView.
 */
package com.velvafen.mobile.android.home.idcert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.web.WebUrls;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.home.idcert.ocr.OCRView;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityScanCard extends ImdadaActivity {
    /**
     * Created on the computation thread inside the init observable. It is read on the main thread
     * only after a successful code arrives.
     */
    private IDCardScanSDK idCardScanSdk;

    /**
     * Passed unchanged to initIDCardScan.
     */
    private String scanConfig = "";

    @BindView(R.id.ocr_view) OCRView ocrView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOcrView();
        initTitleBar();
    }

    private void initTitleBar() {
        setTitle("");
        setRightButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(
                        ActivityWebView.createIntent(getContext(), WebUrls.scanHelpUrl()));
            }
        });
    }

    @Override public int getLayoutId() {
        return R.layout.ocr_id_card;
    }

    private void initOcrView() {
        // Posted so the toolbar has been laid out and reports its real height to the OCRView.
        ocrView.post(new Runnable() {
            @Override public void run() {
                Toolbar toolbar = toolbarHelper.getToolbar();
                if (toolbar != null) {
                    int height = toolbar.getHeight();
                    ocrView.setToolbarHeight(height);
                }
            }
        });

        // delay postpones the emitted code, not the initialisation itself, so the SDK starts
        // loading right away.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override public void subscribe(
                    ObservableEmitter<Integer> e) throws Exception {
                idCardScanSdk = new IDCardScanSDK();
                int code = idCardScanSdk.initIDCardScan(getContext(), scanConfig);
                e.onNext(code);
                e.onComplete();
            }
        }).delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<Integer>autoDisposable())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        // 0 is the only code that enables scanning.
                        if (code != 0) {
                            String msg = getErrorMessage(code);
                            ToastUtils.showError("" + msg);
                        } else {
                            ocrView.setIdCardScanSDK(idCardScanSdk);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error skips setIdCardScanSDK, so the view never receives the SDK.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Init failed; the SDK is not handed to the view, so scanning stays off.
                    }
                });

        // Each result ends the screen. ActivityIdCert reads the result under request code 1008.
        ocrView.setCompleteListener(new OCRView.ResultListener() {
            @Override public void onResult(ResultData data) {
                Intent intent = new Intent();
                intent.putExtra("result", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Maps a non-zero init code to a message. Codes not listed return the empty string.
     */
    private String getErrorMessage(int code) {
        String msg = "";
        switch (code) {
            case 101:
                msg = "";
                break;
            case 103:
                msg = "超过时间限制";
                break;
            case 102:
                msg = "";
                break;
            case 104:
                msg = "达到设备上限";
                break;
            case 201:
                msg = "";
                break;
            case 202:
                msg = "";
                break;
            case 203:
                msg = "";
                break;
            case 204:
                msg = "";
                break;
            case 205:
                msg = "";
                break;
        }
        return msg;
    }

    /**
     * resumeScan also runs on the first onResume, before the delayed init has delivered the SDK.
     */
    @Override protected void onResume() {
        super.onResume();
        ocrView.resumeScan();
    }

    /**
     * Scanning pauses whenever the screen leaves the foreground.
     */
    @Override protected void onPause() {
        super.onPause();
        ocrView.pauseScan();
    }
}
