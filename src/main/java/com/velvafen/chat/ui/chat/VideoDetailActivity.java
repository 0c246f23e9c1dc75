package com.velvafen.chat.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvafen.chat.R;
import com.velvafen.chat.player.EasyVideoPlayer;
import com.velvafen.chat.view.IMImageLoadingView;

import java.io.File;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.service.IChatDownloadListener;

import app.chat.callback2.VideoPlayerListener;
import app.chat.model.MessageInfo;
import app.chat.util.FileUriUtils;
import app.chat.util.ListenerRegistry;

/**
 * Full-screen video viewer for one video message: plays the local file when it exists, otherwise
 * downloads it first and then plays.
 */
public class VideoDetailActivity extends AppCompatActivity implements VideoPlayerListener {
    public EasyVideoPlayer player;
    public IMImageLoadingView loadingView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Uri localUri;

    /**
     * The message body goes in as a Serializable extra under "dd_message_body"; loadFromIntent
     * reads the same key back.
     */
    public static void start(Context context, MessageInfo message) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("dd_message_body", message.getMsg());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Content is laid out under a transparent status bar with dark status icons.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.ease_activity_show_local_video);
        player = findViewById(R.id.evp_player);
        bindPlayerCallback();
        // The callback is bound before any source is set, so player events from the first playback
        // reach this activity.
        loadFromIntent(getIntent());
    }

    public void bindPlayerCallback() {
        if (player != null) {
            player.setCallback(this);
        }
    }

    public void loadFromIntent(Intent intent) {
        BaseMsgBean baseMsgBean = null;
        // Anything that is not a VideoMsgBean, including a missing extra, leaves the screen empty
        // with no player source and no download.
        if (intent.getSerializableExtra("dd_message_body") instanceof BaseMsgBean) {
            baseMsgBean = (BaseMsgBean) intent.getSerializableExtra("dd_message_body");
        }
        if (baseMsgBean instanceof VideoMsgBean) {
            VideoMsgBean videoMsg = (VideoMsgBean) baseMsgBean;
            Uri videoUri = FileUriUtils.toUri(videoMsg.path);
            // A path that still resolves to an existing file plays at once; otherwise the video is
            // fetched from its url.
            if (FileUriUtils.exists(this, videoUri)) {
                localUri = videoUri;
                playLocalVideo();
            } else {
                downloadVideo(videoMsg);
            }
        }
    }

    /**
     * Does nothing until localUri is set; auto play starts playback as soon as the source is
     * ready.
     */
    public void playLocalVideo() {
        if (player != null) {
            player.setAutoPlay(true);
            if (localUri != null) {
                player.setSource(localUri);
            }
        }
    }

    public final void downloadVideo(VideoMsgBean videoMsg) {
        // The loading view is created only on the download path, so onReleased must null-check it.
        loadingView = new IMImageLoadingView(this);
        loadingView.setTargetView(player);
        ListenerRegistry.getInstance().registerDownloadListener(new IChatDownloadListener() {
            @Override
            public void onProgress(int pos) {
                // Callbacks may arrive off the main thread and after the screen is closing; they
                // are dropped once finishing and otherwise posted to the main thread.
                if (isFinishing() || isDestroyed()) return;
                mainHandler.post(() -> updateProgress(pos));
            }

            @Override
            public void onComplete(String msgId, String path, String type) {
                if (isFinishing() || isDestroyed()) return;
                mainHandler.post(() -> setLocalAndPlay(path));
            }

            @Override
            public void onFailure(String msgId, String errorMsg) {
                if (isFinishing() || isDestroyed()) return;
                mainHandler.post(() -> hideLoading());
                // A failed download removes any partial file at the message path, so the next open
                // downloads again instead of playing a broken file. Errors while resolving or
                // deleting are ignored.
                try {
                    Uri imageUri = FileUriUtils.toUri(videoMsg.path);
                    String imagePath = FileUriUtils.getPath(VideoDetailActivity.this, imageUri);
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancel(String msgId, Bundle extendInfo) {
            }

            private void updateProgress(int pos) {
                loadingView.setProgress(pos);
            }

            private void hideLoading() {
                loadingView.showFailed();
            }

            private void setLocalAndPlay(String path) {
                localUri = FileUriUtils.toUri(path);
                playLocalVideo();
            }
        });
        // The listener is registered before the download starts, so no early progress or
        // completion event is missed.
        ListenerRegistry.getInstance().startDownload(videoMsg.msgParam.msgId, "video", videoMsg.url);
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        // The activity finishes as soon as the player reports it is prepared.
        finish();
    }

    @Override
    public void onProgress2(int progress) {

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onReleased(EasyVideoPlayer player) {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void onStopped(EasyVideoPlayer player) {

    }

    @Override
    public void onDestroy() {
        // Pending posts are cleared first so no queued progress or play step touches views after
        // destruction.
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }
}
