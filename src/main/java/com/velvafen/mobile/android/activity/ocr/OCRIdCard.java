/*
 * Hosts an ID card scanning screen built around an OCR view. After layout it passes the toolbar
 * height to the view. After a three-second delay it starts the scan SDK on a background thread,
 * and it gives the SDK to the view only when the result is zero. Scanning pauses and resumes with
 * the activity, and a pending start is cancelled when the activity is destroyed.
 */
package com.velvafen.mobile.android.activity.ocr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import butterknife.InjectView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

import java.util.concurrent.TimeUnit;

@Deprecated
public class OCRIdCard extends BaseToolbarActivity {

    @InjectView(R.id.ocr_view)
    OCRView ocrView;
    IDCardScanSDK idCardScanSDK;
    String appkey = "YOUR_APP_KEY";
    /**
     * Handle to the delayed SDK start, kept so onDestroy can cancel it.
     */
    private Disposable initDisposable;

    public OCRIdCard() {
        // never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.ocr_id_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because init dereferences ocrView, which must already be bound
        // by then.
        init();
    }

    private void init() {
        // Posting defers the read until the view has been laid out, when the toolbar height is
        // measured rather than zero.
        ocrView.post(new Runnable() {
            @Override
            public void run() {
                Toolbar toolbar = toolbarHelper.getToolbar();
                if (toolbar != null) {
                    int toolbarH = toolbar.getHeight();
                    ocrView.setToolbarHeight(toolbarH);
                }
            }
        });
        // The SDK is built and started on a computation thread, and its result reaches the main
        // thread three seconds later, where touching views and showing dialogs is allowed.
        initDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                idCardScanSDK = new IDCardScanSDK();
                e.onNext(idCardScanSDK.initIDCardScan(getActivity(), appkey));
                e.onComplete();
            }
        }).delay(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Only a result of 0 hands the SDK to the view; any other value, say 5, shows a
                // non-cancelable "Error 5" dialog whose OK button just closes it.
                if (integer != 0) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("Error " + integer)
                            .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create();
                    dialog.show();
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        ocrView.resumeScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ocrView.pauseScan();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending result from showing a dialog or
        // touching ocrView after the activity is gone.
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        super.onDestroy();
    }

}
