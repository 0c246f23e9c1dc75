/*
 * Shows a video message as a thumbnail with a formatted duration, choosing a sender or receiver
 * layout by isSender. bindContent resets the default placeholder image and then passes the
 * thumbnail view, the placeholder and the message to VideoImageLoader. Tapping the thumbnail
 * notifies the listener and then opens VideoDetailActivity for the bound message. A long press
 * goes to onAvatarClick.
 */
package com.velvafen.chat.ui.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.chat.R;
import com.velvafen.chat.ui.chat.VideoDetailActivity;

import jd.jszt.chatmodel.bean.VideoMsgBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.util.TimeFormatter;
import app.chat.util.VideoImageLoader;

/**
 * 视频消息
 */
public class VideoChatRow extends ChatRow {
    public ImageView messageImage;
    public TextView durationText;
    /**
     * Reset to the default icon and made visible on every bind before loading starts.
     */
    public ImageView placeholderImage;

    public VideoChatRow(final Context context, boolean isSender, final MessageMenuListener listener){
        super(context, isSender, listener);
    }

    private void onVideoClick(View view) {
        // The detail screen opens only when a listener exists; it hears of the click first.
        if (listener != null) {
            listener.onMessageClick(message);
            openVideoDetail(message);
        }
    }

    private boolean onVideoLongClick(View view) {
        if (listener != null) {
            listener.onAvatarClick(view, message);
        }
        return false;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        messageImage = findViewById(R.id.iv_message);
        placeholderImage = findViewById(R.id.iv_placeholder);
        durationText = findViewById(R.id.tv_duration);

        bindListeners();
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(isSender ? R.layout.item_video_message_sender : R.layout.item_video_message_receiver,this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        if (!(message.getMsg() instanceof VideoMsgBean)) {
            return;
        }
        VideoMsgBean videoMessage = (VideoMsgBean) message.getMsg();
        // A zero or negative duration clears the previous text, so a reused row shows no stale
        // duration.
        if (videoMessage.duration > 0) {
            // The (int) cast truncates the duration before formatting.
            durationText.setText(TimeFormatter.format((int) videoMessage.duration));
        } else {
            durationText.setText("");
        }

        // The placeholder is reset before each load, since VideoImageLoader receives it alongside
        // the thumbnail view.
        placeholderImage.setImageResource(R.mipmap.im_icon_default_image);
        placeholderImage.setVisibility(View.VISIBLE);
        VideoImageLoader.load(getContext(), messageImage, placeholderImage, videoMessage);
    }

    /**
     * Called from bindViews after messageImage is found; both handlers sit on the thumbnail only.
     */
    public final void bindListeners() {
        messageImage.setOnClickListener(view -> onVideoClick(view));
        messageImage.setOnLongClickListener(view -> onVideoLongClick(view));
    }

    /**
     * Starts the detail screen with this row's context.
     */
    public void openVideoDetail(MessageInfo message) {
        VideoDetailActivity.start(getContext(), message);
    }
}
