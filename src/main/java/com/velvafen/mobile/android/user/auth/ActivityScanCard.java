/*
 * Hosts the ID card scanning screen. It sets a title and a help action in the toolbar, passes the
 * toolbar height to the OCRView, and initializes the scanning SDK off the main thread. The SDK is
 * handed to the view only when init returns 0; any other code is shown in a toast built by
 * getErrorMessage. When the view reports a scan, the ResultData goes back to the caller under the
 * extra "result" with RESULT_OK, and the screen closes. The preview is paused and resumed along
 * with the activity lifecycle.
 */
package com.velvafen.mobile.android.user.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.h5.H5HostConfig;
import com.velvafen.mobile.android.scan.ocr.OCRView;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ActivityScanCard extends ImdadaActivity {
    private String licenseKey = "YOUR_LICENSE_KEY";
    @BindView(R.id.ocr_view)
    OCRView ocrView;

    /**
     * Created and initialized on a computation thread, then read on the main thread; it is
     * attached to ocrView only when init returned 0.
     */
    private IDCardScanSDK idCardScanSdk;

    @Override
    protected int getLayoutId() {
        return R.layout.ocr_id_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the calls that follow use ocrView, which stays null until the
        // layout has been bound.
        super.onCreate(savedInstanceState);

        onCloseClicked();
        onCloseClicked2();
    }

    private void onCloseClicked2() {
        setTitle("\u626b\u63cf\u8eab\u4efd\u8bc1");

        // The help action opens the scan help page from H5HostConfig in the in-app web view.
        addToolbarAction("\u4f7f\u7528\u5e2e\u52a9", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(getActivity(), H5HostConfig.getScanHelpUrl()));
            }
        });
    }

    private void onCloseClicked() {
        // 获取工具栏高度
        ocrView.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue after layout, when getHeight returns the
                // measured size instead of 0. With no toolbar, no height is passed.
                Toolbar toolbar = toolbarHelper.getToolbar();
                if (toolbar != null) {
                    int toolbarHeight = toolbar.getHeight();
                    ocrView.setToolbarHeight(toolbarHeight);
                }
            }
        });

        // Init runs on a computation thread, and its result code is delayed by 2 seconds, then
        // delivered on the main thread. delay does not hold back errors, so they reach the second
        // consumer at once.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // SDK的初始化，传入上下文和LicenseKey
                idCardScanSdk = new IDCardScanSDK();
                int result = idCardScanSdk.initIDCardScan(getActivity(), licenseKey);
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .delay(2, java.util.concurrent.TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<Integer>autoDisposable())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // OCR初始化出错，此时OCR无法使用，可以根据SDK的错误码来判定错误信息
                        if (integer != 0) {
                            // Any non-zero code counts as failure, and the SDK is then never given
                            // to the view. For example, 104 hits case 104 and 999 falls to
                            // default.
                            ToastUtils.showLong("OCR \u59cb\u521d\u5316\u51fa\u9519:\n" + getErrorMessage(integer));
                        } else {
                            ocrView.setIdCardScanSDK(idCardScanSdk);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Init failed; the SDK is not handed to the view, so scanning stays off.
                    }
                });

        // 设置扫描监听
        ocrView.setCompleteListener(new OCRView.ResultListener() {
            @Override
            public void onResult(ResultData data) {
                // The caller gets the scan data back in onActivityResult under the key "result".
                Intent intent = new Intent();
                intent.putExtra("result", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview follows the activity lifecycle, so it runs only while the activity is
        // resumed.
        ocrView.resumePreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ocrView.pausePreview();
    }

    private String getErrorMessage(int errorCode) {
        // Maps an SDK init error code to a toast message by exact match. Codes outside the listed
        // cases, including negatives, get the default message.
        String message;
        switch (errorCode) {
            case 102: //错误的appkey
                message = "appKey\u9519\u8bef";
                break;
            case 101: //错误的包名
                message = "\u5305\u540d\u9519\u8bef";
                break;
            case 201: //错误的签名
                message = "\u7b7e\u540d\u9519\u8bef";
                break;
            case 103: //超过时间限制
                message = "\u8d85\u8fc7\u65f6\u95f4\u9650\u5236";
                break;
            case 104:    //设备超过上限
                message = "\u8fbe\u5230\u8bbe\u5907\u4e0a\u9650";
                break;
            case 204://网络错误
                message = "\u7f51\u7edc\u9519\u8bef";
                break;
            case 203://服务器错误
                message = "\u670d\u52a1\u5668\u9519\u8bef";
                break;
            case 202:  //其他错误
                message = "\u5176\u4ed6\u9519\u8bef";
                break;
            case 205:  //包名或签名错误
                message = "\u5305\u540d/\u7b7e\u540d\u9519\u8bef";
                break;
            default:
                message = "\u672a\u77e5\u9519\u8bef";
                break;
        }
        return message;
    }
}
