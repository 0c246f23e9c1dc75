/*
 * Runs the banner button's action, chosen by the button's action code. Code 0 hides the banner, 1
 * opens the button URL, 2 logs an event and opens identity certification, 4 sends a request to the
 * server, 5 takes a photo, and 10 opens the deposit screen. Any other code does nothing. It reads
 * and changes ActivityMain's banner views and photoTaker directly, and offset is the banner height
 * used for the hide animation.
 */
package com.velvafen.mobile.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.android.http.IndexDialogApi;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.library.applog.model.TrackDataManager;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.http.request.HttpRequests;
import com.velvafen.mobile.library.http.request.HttpRequestCallback;
import com.velvafen.mobile.library.http.request.HttpRequestError;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

class VerifyActionListener implements View.OnClickListener {
    final ActivityMain activityMain;
    final IndexDialogInfo.Button button;
    final int offset;
    final IndexDialogInfo indexDialogInfo;

    VerifyActionListener(ActivityMain activityMain, IndexDialogInfo.Button button, int offset, IndexDialogInfo indexDialogInfo) {
        this.activityMain = activityMain;
        this.button = button;
        this.offset = offset;
        this.indexDialogInfo = indexDialogInfo;
    }

    @Override
    public void onClick(View v) {
        switch (button.getAction()) {
            case 0://dismiss button
                // The close icon spins back only when Material Design animations are available.
                // The banner is hidden either way.
                if(AnimotionUtils.isMaterialDesignAvilable()) AnimotionUtils.rotationView(activityMain.vCloseVerify,360,0);
                AnimotionUtils.hideViewWithAnimotion(activityMain.viewVerify, offset, offset);
                break;
            case 1://to launch web view
                // Missing button parameters and an empty URL are both skipped without opening
                // anything.
                String url = indexDialogInfo.getButtonParms() == null ? null : indexDialogInfo.getButtonParms().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    activityMain.startActivity(ActivityWebView.createIntent(activityMain.getActivity(), url));
                }
                break;
            case 2://authentication 实名认证
                // The event is logged under 13000 with the transporter id before the certification
                // screen opens.
                AppLogSender.setAccumulateLog("13000", TrackDataManager.createTransporterData("13004", AwsomeDaemonService.getId()));
                activityMain.startActivity(activityMain.createIntent(ActivityIdCert.class));
                break;
            case 5://take photo
                // The taker is kept on the activity, so onActivityResult can match its camera
                // request code. The result then goes to the banner's upload URL.
                if (activityMain.photoTaker == null) {
                    activityMain.photoTaker = new PhotoTaker(5);
                }
                activityMain.photoTaker.takePhoto(activityMain.getActivity());
                break;
            case 4:
                IndexDialogInfo.ButtonParms parms = indexDialogInfo.getButtonParms();
                if (parms != null) {
                    // The method string is compared case-sensitively with "POST". A missing method
                    // falls back to GET, while missing parms skips the call altogether.
                    if("POST".equals(parms.getMethod())){
                        // The POST wraps the data under the key "data", and its reply is ignored.
                        // The GET sends the app's standard headers, and its result is only logged
                        // in debug output.
                        IndexDialogApi.client(parms.getUrl()).post(ChainMap.map("data",parms.getData()).map(), new ResponseCallback() {
                            @Override
                            public void onOk(ResponseBody b) {
                            }
                        });
                    }else{
                        HttpRequests.get(parms.getUrl(), HttpInterceptor.buildHeaders(), new HttpRequestCallback() {
                            @Override
                            public void onSuccess(Response response, String resp, Map<String, List<String>> headerMap) {
                                DevUtil.d("qw",response.message()+" success");
                            }

                            @Override
                            public void onFail(HttpRequestError error) {
                                DevUtil.d("qw","faile");
                            }
                        });
                    }

                }
                break;
            case 10:
                activityMain.startActivity(ActivityDepositNew.newIntent(activityMain.getActivity()));
                break;
        }
    }
}
