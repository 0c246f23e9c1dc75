/*
 * Uploads the fragment's receipt photo in the background and reports the result in a toast. The
 * progress dialog shown in onPreExecute is dismissed by the publishProgress at the start of
 * doInBackground, which also triggers the fragment's onFinishCompress, so a subclass that
 * compresses before calling super keeps the dialog up during compression. The fragment's
 * photoTaker and order must be set before execute.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.library.utils.FileUploader;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

class UploadImageAsyncTask extends AsyncTask<Void, Void, Boolean> {
    final FragmentTaskBase fragment;
    ProgressDialog dialog;

    UploadImageAsyncTask(FragmentTaskBase fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        DevUtil.d("zqt", "end=" + System.currentTimeMillis());
        publishProgress();
        boolean ok = false;
        //如果照片对象存在，但地址却为空，需要补充完成上传
        if (!TextUtils.isEmpty(fragment.photoTaker.getNetworkUrl())) {
            ok = true;
        } else {
            // The cached result of uploadFile is taken as the file's URL; an empty one skips the
            // server call and saves the photo for a retry.
            String url = (String) FileUploader.uploadFile(fragment.photoTaker.getFilePath()).getCache();
            SharedPreferences.Editor editor = Container.getPreference().edit();
            if (!TextUtils.isEmpty(url)) {
                // Synchronous request on the worker thread sending the URL with the order id.
                ResponseBody responseBody = DadaApi.v2_0().uploadReceiptUrl(
                        ChainMap.create("orderid", fragment.order.getId())
                                .put("receiptUrl", url).map());
                if (responseBody.isOk()) {
                    // Only an accepted URL is kept: a saved URL reports success on the next
                    // attempt without calling the server again. On success the pending entry is
                    // removed and the photo is not saved again.
                    fragment.photoTaker.setNetworkUrl(url);
                    editor.remove(fragment.order.getIdString()).commit();
                    ok = true;
                    return ok;
                }
            }
            //保留照片对象
            editor.putString(
                    fragment.order.getIdString(),
                    JsonSerializer.toJson(
                            fragment.photoTaker)).commit();
        }

        // Still false here when any upload step failed; the photo was saved above so a later
        // onViewCreated can retry.
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Shows a failure or success toast through the application context, so it does not depend
        // on the fragment still being attached.
        if (!ok) {
            Toasts.shortToast(DadaApplication.getInstance(),
                    "上传小票失败！");
        } else {
            Toasts.shortToast(DadaApplication.getInstance(),
                    "上传小票成功！");
        }
    }

    @Override
    protected void onPreExecute() {
        // Uses the fragment's activity, which must be present when the task starts.
        dialog = Dialogs.progressDialog(fragment.getActivity(), "请稍候",
                "压缩文件中...");
        dialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Runs on the UI thread once the background work begins, after any compression done before
        // super.
        dialog.dismiss();
        fragment.onFinishCompress();
    }
}
