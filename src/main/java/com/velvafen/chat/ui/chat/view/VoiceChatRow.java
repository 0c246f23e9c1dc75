/*
 * Displays one voice message as a chat bubble that shows its duration, a play icon and, for
 * received messages, an optional speech-to-text area, and plays the recording when the bubble is
 * tapped. A tap goes through onVoiceClick and handleMessageClick to togglePlay. togglePlay either
 * stops the current playback, plays the local file through voicePlayer, or downloads the file
 * first; in that last case downloadVoice later posts playback back to the main-thread handler.
 * startAnimation and stopAnimation swap the icon between an animated drawable and a static one
 * while audio plays. bindViews must run before bindContent, because bindContent uses the views and
 * player it assigns.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;
import com.velvafen.chat.model.SpeechToTextMode;

import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.service.IChatDownloadListener;

import app.chat.callback.MessageMenuListener;
import app.chat.media.VoicePlayer;
import app.chat.model.MessageInfo;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;
import app.chat.util.FileUriUtils;
import app.chat.util.ListenerRegistry;
import app.chat.core.util.MessageWidthUtils;
import app.chat.util.ToastUtils;

@SuppressLint("ViewConstructor")
public class VoiceChatRow extends ChatRow {
    /**
     * Bound to the main looper so download callbacks can touch views; onDetachedFromWindow clears
     * every pending post, which drops queued playbacks and failure toasts for a detached row.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SpeechToTextMode speechToTextMode;
    public ConstraintLayout backgroundLayout;
    public TextView lengthText;
    public TextView voiceText;
    public ImageView voiceIcon;
    /**
     * The transfer view and the two text views are looked up only for receiver rows and stay null
     * for sender rows, which bindContent checks before using them.
     */
    public View voiceTransferView;
    public View voiceTextLayout;
    public VoicePlayer voicePlayer;
    public AnimationDrawable animationDrawable;

    public VoiceChatRow(Context context, boolean isSender, MessageMenuListener messageMenuListener, SpeechToTextMode speechToTextMode) {
        super(context, isSender, messageMenuListener);
        this.speechToTextMode = speechToTextMode;
    }

    /**
     * Forwards a long press to the listener's onAvatarClick with this row's message and returns
     * false, so the long press is not reported as consumed.
     */
    private boolean handleLongClick(View v) {
        if (listener != null) {
            listener.onAvatarClick(v, message);
        }
        return false;
    }

    private void onPlaybackStopped(MediaPlayer mediaPlayer) {
        stopAnimation();
    }

    public static Handler getHandler(VoiceChatRow row) {
        return row.handler;
    }

    /**
     * Static entry point that the download listener in downloadVoice uses to start playback once
     * the file has arrived.
     */
    public static void playDownloadedVoice(VoiceChatRow row, VoiceMsgBean msg) {
        row.playVoice(msg);
    }

    /**
     * Playback toggles only when a listener is set and its onMessageLongPress returns false for
     * this message; a true result leaves the tap to the listener.
     */
    private void onVoiceClick(View v) {
        if (listener != null) {
            if (!listener.onMessageLongPress(message)) {
                handleMessageClick(message);
            }
        }
    }

    /**
     * Plays only when the file at msg.path exists; otherwise nothing happens and no download is
     * started.
     */
    public final void playVoice(VoiceMsgBean msg) {
        Uri uri = FileUriUtils.toUri(msg.path);
        if (FileUriUtils.isFileExists(getContext(), uri)) {
            startPlayback(msg);
            startAnimation();
        }
    }

    public final void startPlayback(VoiceMsgBean msg) {
        voicePlayer.play(msg, this::onPlaybackStopped);
    }

    /**
     * Picks the incoming or outgoing animated drawable from ChatUtils.isSelf and then starts it;
     * when the message is null, the current background is cast and started as it stands.
     */
    public void startAnimation() {
        if (message.getMsg() != null) {
            if (!ChatUtils.isSelf(message.getMsg())) {
                voiceIcon.setBackgroundResource(R.drawable.voice_from_icon);
            } else {
                voiceIcon.setBackgroundResource(R.drawable.voice_to_icon);
            }
        }
        animationDrawable = (AnimationDrawable) voiceIcon.getBackground();
        animationDrawable.start();
    }

    /**
     * Stops any running animation and puts back the static icon that matches the sender side, the
     * same icons that bindContent sets.
     */
    public void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (message.getMsg() != null) {
            if (!ChatUtils.isSelf(message.getMsg())) {
                voiceIcon.setBackgroundResource(R.mipmap.im_icon_voice_receive);
            } else {
                voiceIcon.setBackgroundResource(R.mipmap.im_icon_voice_brown);
            }
        }
    }

    /**
     * If audio is playing, it is stopped first. A tap on the same message ends there, so tapping a
     * playing message stops it. A tap on a different message goes on to play the new one. With
     * nothing playing, a local file is played at once; otherwise a toast is shown and a download
     * starts. Any exception, for example from a null msgParam, resets the icon and shows a failure
     * toast.
     */
    public final void togglePlay(VoiceMsgBean msg) {
        String currentMsgId = msg.msgParam.msgId;

        try {
            // 如果正在播放，先停止并清理动画
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
                stopAnimation();

                // 如果是同一条语音的播放，只停止不继续播放
                if (currentMsgId.equals(voicePlayer.getCurrentMsgId())) {
                    return;
                }
            }

            Uri uri = FileUriUtils.toUri(msg.path);
            if (FileUriUtils.isFileExists(getContext(), uri)) {
                // 文件存在，直接播放
                startPlayback(msg);
                startAnimation();
            } else {
                // 文件不存在，显示下载提示并开始下载
                ToastUtils.showToast(getContext(), "正在下载语音，请稍后再试");
                downloadVoice(msg);
            }
        } catch (Exception e) {
            stopAnimation();
            ToastUtils.showToast(getContext(), "播放语音失败");
        }
    }

    public void handleMessageClick(MessageInfo msg) {
        // Non-voice payloads are ignored, so only a VoiceMsgBean reaches togglePlay.
        if (msg.getMsg() != null && msg.getMsg() instanceof VoiceMsgBean) {
            VoiceMsgBean audioBean = (VoiceMsgBean) msg.getMsg();
            togglePlay(audioBean);
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        // Assigned before setClickListeners, because every tap path reads voicePlayer.
        voicePlayer = VoicePlayer.getInstance(getContext());

        backgroundLayout = findViewById(R.id.cl_background);
        lengthText = findViewById(R.id.tv_length);
        voiceIcon = findViewById(R.id.iv_voice);

        if (isSender) {
            // Sender bubbles are grey for the BUSINESS role and blue for any other role.
            backgroundLayout.setBackgroundResource(ChatConstants.currentRole == RoleType.BUSINESS ?
                    R.drawable.drawable_message_text_bg_sender_gray :
                    R.drawable.drawable_msg_text_bg_sender_blue);
        } else {
            voiceTransferView = findViewById(R.id.cv_voice_transfer);
            voiceTextLayout = findViewById(R.id.ll_voice_text);
            voiceText = findViewById(R.id.tv_voice_text);
        }

        setClickListeners();
    }

    @Override
    public View createContentView(Context context) {
        // Inflates into this row itself, so the findViewById calls in bindViews search the
        // inflated layout.
        return LayoutInflater.from(context).inflate(
                isSender ? R.layout.item_voice_message_sender : R.layout.item_voice_message_receiver,
                this);
    }

    @Override
    public void bindContent(MessageInfo info) {
        if (info.getMsg() instanceof VoiceMsgBean) {
            VoiceMsgBean voice = (VoiceMsgBean) info.getMsg();

            // 设置语音时长
            lengthText.setText(voice.duration + "\"");
            lengthText.setVisibility(View.VISIBLE);

            // 根据发送方设置不同的UI效果
            if (!ChatUtils.isSelf(voice)) {
                voiceIcon.setBackgroundResource(R.mipmap.im_icon_voice_receive);

                // 处理语音转文字
                if (voiceTextLayout != null && voiceText != null && voiceTransferView != null) {
                    // With the mode enabled, existing text from info.getText() is shown and the
                    // transfer button hidden; with empty text, the text area is hidden and the
                    // transfer button shown so the user can request conversion.
                    if (speechToTextMode.isEnabled()) {
                        if (!TextUtils.isEmpty(info.getText())) {
                            // 已有转换结果
                            voiceTextLayout.setVisibility(View.VISIBLE);
                            voiceText.setText(info.getText());
                            voiceTransferView.setVisibility(View.GONE);
                        } else {
                            // 需要转换
                            voiceTextLayout.setVisibility(View.GONE);
                            voiceTransferView.setVisibility(speechToTextMode.isEnabled() ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        // 功能未开启
                        voiceTextLayout.setVisibility(View.GONE);
                        voiceTransferView.setVisibility(View.GONE);
                    }
                }
            } else {
                voiceIcon.setBackgroundResource(R.mipmap.im_icon_voice_brown);
            }

            // 设置语音条宽度
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) backgroundLayout.getLayoutParams();
            // The bubble width grows with the duration in whole seconds, as computed by
            // MessageWidthUtils.
            layoutParams.width = MessageWidthUtils.calculateWidth(getContext(), (int) voice.duration);
            backgroundLayout.setLayoutParams(layoutParams);
        }

        // 设置语音转文字点击事件
        if (voiceTransferView != null) {
            // The listener is set again on every bind, so a recycled row always reports the
            // message it currently shows.
            voiceTransferView.setOnClickListener(v -> listener.onMessageClick(info));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理资源
        handler.removeCallbacksAndMessages(null);
        // Playback is stopped only when the player's current message id equals this row's message
        // id, so detaching a row does not cut off audio that another message started.
        if (voicePlayer.isPlaying() && message != null && message.getMsg() instanceof VoiceMsgBean
                && TextUtils.equals(((VoiceMsgBean) message.getMsg()).msgParam.msgId, voicePlayer.getCurrentMsgId())) {
            voicePlayer.stop();
            stopAnimation();
        }
    }

    public final void downloadVoice(VoiceMsgBean msg) {
        // The listener is registered before startDownload is called, so it is in place when the
        // download begins. Events for other message ids are ignored.
        ListenerRegistry.getInstance().addDownloadListener(new IChatDownloadListener() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onComplete(String msgId, String path, String fileInfo) {
                if (TextUtils.equals(msgId, msg.msgParam.msgId)) {
                    // Stores the downloaded path on the bean so a later playVoice or togglePlay
                    // finds the local file, then plays it on the main thread.
                    msg.path = path;
                    handler.post(() -> playDownloaded(msg));
                }
            }

            @Override
            public void onFailure(String msgId, String error) {
                if (TextUtils.equals(msgId, msg.msgParam.msgId)) {
                    handler.post(this::showDownloadFailed);
                }
            }

            @Override
            public void onCancel(String msgId, Bundle bundle) {

            }

            private void playDownloaded(VoiceMsgBean msg) {
                playDownloadedVoice(VoiceChatRow.this, msg);
            }

            private void showDownloadFailed() {
                ToastUtils.showToast(getContext(), "下载语音失败");
            }
        });

        ListenerRegistry.getInstance().startDownload(msg.msgParam.msgId, "voice", msg.url);
    }

    public final void setClickListeners() {
        backgroundLayout.setOnClickListener(this::onVoiceClick);
        backgroundLayout.setOnLongClickListener(this::handleLongClick);
    }
}
