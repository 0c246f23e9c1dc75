package com.velvafen.mobile.library.http;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.FileUploader;

/**
 * The older library's picture upload: uploadPicture(path) uploads the
 * file as FileUploader does and gives its URL ("" when the upload fails). Blocking: call it off the
 * main thread.
 */
public class PictureUploader {
    public static String uploadPicture(String filePath) {
        ResponseBody body = FileUploader.uploadFile(filePath);
        Object url = body.isOk() ? body.getCache() : null;
        return url == null ? "" : url.toString();
    }
}
