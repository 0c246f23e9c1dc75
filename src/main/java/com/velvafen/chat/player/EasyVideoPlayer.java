package com.velvafen.chat.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.chat.callback2.VideoPlayerListener;

/** The chat's video player: a VideoView that reports its states to a VideoPlayerListener. */
public class EasyVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private VideoPlayerListener callback;
    private boolean autoPlay;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onPrepared(this);
            }
            if (autoPlay) {
                videoView.start();
                if (callback != null) {
                    callback.onStarted(this);
                }
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (callback != null) {
                callback.onCompletion(this);
            }
        });
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            if (callback != null) {
                callback.onError(this, new Exception("video error " + what + "/" + extra));
            }
            return true;
        });
    }

    public void setCallback(VideoPlayerListener callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri uri) {
        videoView.setVideoURI(uri);
    }

    /** Pauses the video. */
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (callback != null) {
                callback.onPaused(this);
            }
        }
    }

    /** Stops the video and lets its player go. */
    public void release() {
        videoView.stopPlayback();
        if (callback != null) {
            callback.onReleased(this);
        }
    }
}
