/*
 * Shows text from NetMonitor and from netDiagnoListener in resultTv. onCreate displays any result
 * NetMonitor already holds. The do_net button builds an f from the entered URL,
 * PhoneInfo.versionName and netDiagnoListener and calls b and c on it. The do_upload button calls
 * NetMonitor's sendResult.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.library.http.NetMonitor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.netease.LDNetDiagnoService.e_2;
import com.netease.LDNetDiagnoService.f;

public class NetToolsActivity extends BaseToolbarActivity {

    @BindView(R.id.result_tv)
    TextView resultTv;
    @BindView(R.id.web_site)
    EditText urlEt;
    String url;

    @Override protected int contentView() {
        return R.layout.activity_net_tools;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = NetMonitor.getInstance().getResult();
        // TextUtils.isEmpty treats null like an empty string, so with no stored result the view
        // keeps its layout text.
        if (!TextUtils.isEmpty(result)) {
            resultTv.setText(result);
        }
    }

    /**
     * No id is given here; NetToolsActivity_ViewBinding attaches this method to R.id.do_net and
     * doUpload to R.id.do_upload.
     */
    @OnClick
    void doNetTest() {
        url = urlEt.getText().toString();
        f netDiagnosis =
                new f(getApplicationContext(), "NetworkDiagnosis", "网络诊断应用", PhoneInfo.versionName, "", "", url, "",
                        "", "", "", netDiagnoListener);
        netDiagnosis.b(true);
        netDiagnosis.c(new String[] { });
    }

    @OnClick
    void doUpload() {
        NetMonitor.getInstance().sendResult();

    }

    private e_2 netDiagnoListener = new e_2() {
        @Override
        public void OnNetDiagnoUpdated(f netDiagnoLog, String logInfo) {
            // Appends without clearing, so output from consecutive runs accumulates in resultTv.
            resultTv.append(logInfo);
        }

        @Override
        public void OnNetDiagnoFinished(f netDiagnoLog, String logInfo) {
        }
    };
}
