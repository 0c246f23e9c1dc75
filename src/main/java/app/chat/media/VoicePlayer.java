/*
 * Plays one voice message at a time through the MediaPlayer of the shared instance from
 * getInstance. play first stops any playing clip, which fires the previous caller's completion
 * listener before the new one is stored. When a clip ends, stop runs before the message id and
 * listener are cleared, so a listener can still read getCurrentMsgId during its callback.
 */
package app.chat.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import jd.jszt.chatmodel.bean.VoiceMsgBean;

import app.chat.util.FileUriUtils;

public class VoicePlayer {
    public static VoicePlayer instance;
    public final Context context;
    public MediaPlayer mediaPlayer;
    public MediaPlayer.OnCompletionListener completionListener;
    public String currentMsgId;

    public VoicePlayer(Context context) {
        // The application context is kept rather than the one passed in, because the shared
        // instance lives as long as the process.
        this.context = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
    }

    public static VoicePlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer(context);
                }
            }
        }
        return instance;
    }

    public String getCurrentMsgId() {
        return currentMsgId;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void play(VoiceMsgBean voiceMsgBean, MediaPlayer.OnCompletionListener completionListener) {
        if (mediaPlayer.isPlaying()) {
            stop();
        }
        this.currentMsgId = voiceMsgBean.msgParam.msgId;
        this.completionListener = completionListener;
        try {
            Uri uri = FileUriUtils.toUri(voiceMsgBean.path);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();//开始准备工作
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    currentMsgId = null;
                    VoicePlayer.this.completionListener = null;
                }
            });
            mediaPlayer.start();//播放
        } catch (IOException e) {
            e.printStackTrace();
            // Resetting returns the player to the idle state so the next setDataSource call is
            // accepted; the new listener stays stored but is not called.
            mediaPlayer.reset();
            currentMsgId = null;
        }
    }

    public void stop() {
        mediaPlayer.stop();
        mediaPlayer.reset();
        // stop leaves currentMsgId and the listener in place; only the completion callback set in
        // play clears them.
        MediaPlayer.OnCompletionListener completionListener = this.completionListener;
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

}
