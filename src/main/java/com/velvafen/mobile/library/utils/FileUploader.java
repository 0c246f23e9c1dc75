/*
 * Uploads a local file to one of two storage services and returns the signing response. uploadFile
 * asks ApiClient for upload signatures, tries one service, falls back to the other when no url
 * came back, and stores the resulting url in the response's cache field.
 */
package com.velvafen.mobile.library.utils;

import android.text.TextUtils;

import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.SignatureInfoV2;

public class FileUploader {
    public static ResponseBody uploadFile(String filePath){
        ResponseBody body = ApiClient.getApi().signPicV2();
        if (body.isOk()) {
            SignatureInfoV2 info = body.getContentAs(SignatureInfoV2.class);
            String url = "";
            // A useful value of 0 or 1 tries Upyun first, then Qiniu; any other value, for example
            // 2, reverses the order.
            if(info.getUseful()==1||info.getUseful()==0){
                SignatureInfoV2.Upyun upyun = info.getUpyun();
                if(ApiClient.uploadToUpyun(upyun, filePath)){
                    url =  upyun.getUrl();
                }
                if(TextUtils.isEmpty(url)) {
                    SignatureInfoV2.Qiniu qiniu = info.getQiniu();
                    if(ApiClient.uploadToQiniu(qiniu, filePath)){
                        url =  qiniu.getUrl();
                    }
                }
            }else{
                SignatureInfoV2.Qiniu qiniu = info.getQiniu();
                if (ApiClient.uploadToQiniu(qiniu, filePath)) {
                    url = qiniu.getUrl();
                }
                if(TextUtils.isEmpty(url)) {
                    SignatureInfoV2.Upyun upyun = info.getUpyun();
                    if (ApiClient.uploadToUpyun(upyun, filePath)) {
                        url = upyun.getUrl();
                    }
                }
            }

            // If both uploads fail, the body is returned still isOk with no url cached, so isOk
            // alone does not show that the upload succeeded.
            if (!TextUtils.isEmpty(url)) {
                body.setCache(url);
            }
        }
        return body;
    }
}
