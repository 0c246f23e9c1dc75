/*
 * Callbacks that an EasyVideoPlayer reports its lifecycle to: prepared, started, paused,
 * completed, stopped and released. They also carry progress values and errors, and every callback
 * except onProgress2 receives the player.
 */
package app.chat.callback2;

import com.velvafen.chat.player.EasyVideoPlayer;

/**
 * 视频播放监听。
 */
public interface VideoPlayerListener {
    /**
     * 播放器准备就绪。
     */
    void onPrepared(EasyVideoPlayer player);

    /**
     * 播放器开始播放。
     */
    void onStarted(EasyVideoPlayer player);


    void onPaused(EasyVideoPlayer player);

    void onCompletion(EasyVideoPlayer player);

    void onStopped(EasyVideoPlayer player);

    void onReleased(EasyVideoPlayer player);

    void onProgress2(int duration);

    void onError(EasyVideoPlayer player, Exception e);
}
