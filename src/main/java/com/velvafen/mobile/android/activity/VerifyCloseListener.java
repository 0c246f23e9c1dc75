/*
 * Handles the banner's close button. Closable banners are hidden with the same spin and offset
 * animation used elsewhere, and the optional close callback is then sent to the server. When the
 * banner is not closable, the tap does nothing.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.http.IndexDialogApi;
import com.velvafen.mobile.android.pojo.IndexDialogInfo;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.http.request.HttpRequests;
import com.velvafen.mobile.library.http.request.HttpRequestCallback;
import com.velvafen.mobile.library.http.request.HttpRequestError;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

class VerifyCloseListener implements View.OnClickListener {
    final ActivityMain activityMain;
    final IndexDialogInfo indexDialogInfo;
    final int offset;

    VerifyCloseListener(ActivityMain activityMain, IndexDialogInfo indexDialogInfo, int offset) {
        this.activityMain = activityMain;
        this.indexDialogInfo = indexDialogInfo;
        this.offset = offset;
    }

    @Override
    public void onClick(View v) {
        // Non-closable banners ignore the tap entirely, matching the close icon that
        // refreshVerifyStatus leaves invisible.
        if (indexDialogInfo.isCloseble()) {
            if(AnimotionUtils.isMaterialDesignAvilable()) AnimotionUtils.rotationView(activityMain.vCloseVerify,360,0);
            // The banner is hidden before the callback goes out, so the request's result has no
            // effect on the UI.
            AnimotionUtils.hideViewWithAnimotion(activityMain.viewVerify, offset, offset);
            final IndexDialogInfo.CloseCallBack callBack = indexDialogInfo.getCloseCallback();
            if(callBack != null){
                // A close callback without a method is sent as a GET.
                if("POST".equals(callBack.getMethod())){
                    // The POST puts the callback data under the key "data", and its reply is
                    // ignored.
                    IndexDialogApi.client(callBack.getUrl()).post(ChainMap.map("data",callBack.getData()).map(), new ResponseCallback() {
                        @Override
                        public void onOk(ResponseBody b) {

                        }
                    });
                }else{
                    // The GET carries the app's standard headers. Success and failure are only
                    // logged in debug output.
                    HttpRequests.get(callBack.getUrl(), HttpInterceptor.buildHeaders(), new HttpRequestCallback() {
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
        }
    }
}
