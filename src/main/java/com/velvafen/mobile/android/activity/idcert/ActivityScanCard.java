/*
 * Hosts the ID card OCR view and returns its scan result to the caller. On create, the SDK is
 * built and initialised at once on the computation scheduler. delay holds the status code for two
 * seconds before it reaches the main thread. Only a zero code hands the SDK to the view; any other
 * code shows a warning, and the view gets no SDK. onResume and onPause start and stop scanning
 * with the activity, and onDestroy disposes the init chain.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityScanCard extends BaseToolbarActivity {

    @BindView(value = R.id.ocr_view)
    OCRView ocrView;


    /**
     * Assigned on the background thread and passed to the view on the main thread only after init
     * has returned its code.
     */
    IDCardScanSDK idCardScanSDK;
    String appkey = "YOUR_OCR_APP_KEY";
    private Disposable initDisposable;

    @Override
    protected int contentView() {
        return R.layout.ocr_id_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initTitle();
    }

    private void initTitle() {
        setTitle("扫描身份证");
        setCustomTextTitle("使用帮助", new HelpOnClickListener(this));
    }


    private void init() {
        // post defers the height read until after layout, because a view's height is zero before
        // it is first measured.
        ocrView.post(new Runnable() {
            @Override
            public void run() {
                Toolbar toolbar = toolbarHelper.getToolbar();
                if (toolbar != null) {
                    int toolbarHeight = toolbar.getHeight();
                    ocrView.setToolbarHeight(toolbarHeight);
                }
            }
        });

        initDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                idCardScanSDK = new IDCardScanSDK();
                e.onNext(idCardScanSDK.initIDCardScan(getActivity(), appkey));
                e.onComplete();
            }
        }).delay(2, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Zero is the only success code; for example, 102 is looked up in getErrorMsg and
                // its appKey message is shown before returning.
                if (integer != 0) {
                    Toasts.shortToastWarn("OCR 始初化出错:\n" + getErrorMsg(integer));
                    return;
                }
                ocrView.setIdCardScanSDK(idCardScanSDK);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Init failed; the SDK is not handed to the view, so scanning stays off.
            }
        });

        // The listener is set before the SDK arrives. On completion the result goes back under the
        // key "result" with RESULT_OK, and the activity finishes.
        ocrView.setCompleteListener(new OCRView.CompleteListener() {
            @Override
            public void onComplete(ResultData resultData) {
                Intent intent = new Intent();
                intent.putExtra("result", resultData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    /**
     * Maps the SDK's init status code to a user-facing message; any code outside the listed cases,
     * negative values included, falls to the generic unknown-error text.
     */
    final String getErrorMsg(int error) {
        String errorMsg;
        switch (error) {
            case 101:
                errorMsg = "包名错误";
                break;
            case 102:
                errorMsg = "appKey错误";
                break;
            case 103:
                errorMsg = "超过时间限制";
                break;
            case 104:
                errorMsg = "达到设备上限";
                break;
            case 201:
                errorMsg = "签名错误";
                break;
            case 202:
                errorMsg = "其他错误";
                break;
            case 203:
                errorMsg = "服务器错误";
                break;
            case 204:
                errorMsg = "网络错误";
                break;
            case 205:
                errorMsg = "包名/签名错误";
                break;
            default:
                errorMsg = "未知错误";
        }
        return errorMsg;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scanning follows the activity's visible lifetime: it resumes here and pauses in onPause.
        ocrView.resumeScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ocrView.pauseScan();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a result that is still delayed from reaching the view or showing a toast
        // after the activity is destroyed.
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        super.onDestroy();
    }

}
