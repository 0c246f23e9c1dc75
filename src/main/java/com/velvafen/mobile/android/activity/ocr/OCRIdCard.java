package com.velvafen.mobile.android.activity.ocr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import c.a.a.b.a_2;
import c.a.c_2;
import c.a.d_2;
import c.a.e_2;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.utils.ocr.OCRView;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

import java.util.concurrent.TimeUnit;

@Deprecated
public class OCRIdCard extends BaseToolbarActivity {

    @InjectView(R.id.ocr_view)
    OCRView ocrView;
    IDCardScanSDK idCardScanSDK;
    String appkey = "YOUR_APP_KEY";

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
        init();
    }

    private void init() {
        // Posted so it runs after layout; before that the toolbar height would read as zero.
        ocrView.post(new Runnable() {
            @Override
            public void run() {
                Toolbar toolbar = toolbarHelper.getToolbar();
                // If there is no toolbar, the view keeps its default offset.
                if (toolbar != null) {
                    int toolbarH = toolbar.getHeight();
                    ocrView.setToolbarHeight(toolbarH);
                }
            }
        });
        c_2.a(new e_2<Integer>() {
            @Override
            public void subscribe(d_2<Integer> e) throws Exception {
                idCardScanSDK = new IDCardScanSDK();
                // The init result is emitted once, then the stream is completed.
                e.a(idCardScanSDK.initIDCardScan(getActivity(), appkey));
                e.g_();
            }
        }).a(3L, TimeUnit.SECONDS).b(c.a.h.a_2.b()).a(a_2.a()).a(new c.a.d.d_2<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Any nonzero init result is shown as "Error <code>" and the SDK is not handed to
                // the view, so scanning stays off.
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
                // The view only gets the SDK after a zero result, so it never receives an instance
                // whose init failed.
                ocrView.setIdCardScanSDK(idCardScanSDK);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed and paused along with the activity so it does not keep running while
        // hidden.
        ocrView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ocrView.pause();
    }

}
