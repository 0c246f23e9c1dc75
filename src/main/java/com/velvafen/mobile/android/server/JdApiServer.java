/*
 * Uploads a photo picked in a web page and reports the outcome back to that page by running a
 * JavaScript function in its web view. One shared instance, created when the class loads, serves
 * every caller. Values placed inside the script pass through jsString first, so they stay within
 * their quoted arguments.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.callback.JdResponseCallback;
import com.velvafen.mobile.library.pojo.JdResponseBody;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DadaWebView;
import com.velvafen.mobile.android.pojo.jd.UploadImageUrl;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.Locale;

import retrofit.mime.TypedFile;

public class JdApiServer extends DadaApiServer {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final JdApiServer server = new JdApiServer();

    private JdApiServer() {
        super();
    }

    public static JdApiServer getInstance() {
        return server;
    }

    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    public void imageUpload(Activity activity, final String taskId, final String pictureNum, String imgPath, final DadaWebView webView) {
        TypedFile form = new TypedFile("image/jpeg", new File(imgPath));
        HttpInterceptor.setTaskId(taskId);
        Toasts.longToast("上传中……");

        DadaApi.jdApi().imgUpload(form, new JdResponseCallback() {
            @Override
            public void onOk(JdResponseBody body) {
                UploadImageUrl imageUrl = body.getResultAs(UploadImageUrl.class);
                if (webView != null) {
                    // Hands the page's getPhotoURL the picture number, the full and small image
                    // URLs, the task id and the phone's latitude and longitude, in that order.
                    // With no web view, nothing is reported back.
                    webView.loadUrl("javascript:getPhotoURL('" + jsString(pictureNum) + "','" + jsString(imageUrl.imgUrl) + "','" + jsString(imageUrl.sImgUrl) + "','" + jsString(taskId) + "', '" + PhoneInfo.lat + "','" + PhoneInfo.lng + "')");
                }
            }

            @Override
            public void onFailed(JdResponseBody body) {
                super.onFailed(body);
                if (webView != null) {
                    // On failure the page still gets getPhotoURL, but with both URL arguments
                    // empty, so it can tell the upload failed. The base onFailed runs first, then
                    // the failure toast.
                    webView.loadUrl("javascript:getPhotoURL('" + jsString(pictureNum) + "','" + "" + "','" + "" + "','" + jsString(taskId) + "', '" + PhoneInfo.lat + "','" + PhoneInfo.lng + "')");
                }
                Toasts.longToast("上传失败");
            }
        });
    }
}
