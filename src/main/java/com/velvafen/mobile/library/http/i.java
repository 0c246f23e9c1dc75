package com.velvafen.mobile.library.http;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.FileUploader;

/**
 * The older library's photo upload, under the short name its callers import: the file goes to the
 * upload host that its signature names (FileUploader), and the stored file's URL comes back, or ""
 * when the upload failed. Blocking: call it off the main thread.
 */
public class i {

    public static String a(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        ResponseBody body = FileUploader.uploadFile(filePath);
        Object url = body.isOk() ? body.getCache() : null;
        return url instanceof String ? (String) url : "";
    }
}
