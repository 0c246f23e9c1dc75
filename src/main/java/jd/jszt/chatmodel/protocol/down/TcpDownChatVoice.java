/*
 * Downloads the audio of an incoming voice message before the message is released. onPreAction
 * completes at once when url is empty. Otherwise it queues a "voice" download keyed by the message
 * id, using the URL's hashCode as the name. It stores the downloaded path in localPath on success
 * and calls onPreActionComplete on every outcome, so failures, exceptions and cancels also release
 * the message.
 */
package jd.jszt.chatmodel.protocol.down;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.chatmodel.define.VoiceUrls;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;

/**
 * 下行语音消息
 */
public class TcpDownChatVoice extends TcpChatMessageBase {

    public TcpDownChatVoice() {
        super();
        mDoAction = true;
    }

    /**
     * Always returns true; readiness is reported only through onPreActionComplete.
     */
    @Override
    public boolean onPreAction() {
        if (this.body instanceof Body) {
            Body body = (Body) this.body;
            if (TextUtils.isEmpty(body.url)) {
                onPreActionComplete();
            }
            else {
                preDownload("voice", body);
            }
        }

        return true;
    }

    /**
     * 预下载语音资源
     *
     * @param: body
     */
    private void preDownload(final String downloadType, final Body body) {
        DownloadManager.getInstance().addTask(downloadType, this.id, body.url, String.valueOf(body.url.hashCode()), new IDownloadListener() {
            @Override
            public void onProgress(Object o, long l, long l1, Bundle bundle) {

            }

            @Override
            public void onComplete(Object o, String s, Bundle bundle) {
                // Only the "voice" type, the one onPreAction passes, records localPath.
                if (TextUtils.equals(downloadType, "voice")) {
                    body.localPath = s;

                }

                onPreActionComplete();
            }

            @Override
            public void onException(Object o, Exception e, Bundle bundle) {
                onPreActionComplete();
            }

            @Override
            public void onFailure(Object o, int i, String s, Bundle bundle) {
                onPreActionComplete();
            }

            @Override
            public void onCancel(Object o, Bundle bundle) {
                onPreActionComplete();
            }
        }, null);
    }

    public static class Body extends TcpChatMessageBase.Body {
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("duration")
        public long duration;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("md5")
        public String md5;

        @Expose
        @SerializedName("tips")
        public String tips;

        @Expose
        @SerializedName("urls")
        public VoiceUrls urls;

        public int urlState = 0;
        public String localPath;

        public int tState;
    }

}
