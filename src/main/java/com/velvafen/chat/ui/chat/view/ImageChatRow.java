/*
 * Image-message row: construction inflates the sender or receive image layout, finds the image and
 * placeholder views and wires their clicks. Binding shows a default placeholder and hands both
 * views and the image bean to ImageLoadUtils. A tap asks the listener first and opens
 * ImageDetailActivity only when the listener returns false, passing a local Uri when the file
 * exists or else the bean itself.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.chat.R;
import com.velvafen.chat.ui.chat.ImageDetailActivity;

import jd.jszt.chatmodel.bean.ImageMsgBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.util.FileUriUtils;
import app.chat.util.ImageLoadUtils;

/**
 * 图片聊天行视图。
 * 此视图专门用于显示图片消息，处理图片的加载、占位、点击展开。
 */
@SuppressLint("ViewConstructor")
public class ImageChatRow extends ChatRow {

    public ImageView imageView;
    public ImageView placeholderView;

    public ImageChatRow(Context context, boolean isSendMsg, MessageMenuListener listener) {
        super(context, isSendMsg, listener);
    }

    /**
     * 绑定图片消息视图的相关事件。
     */
    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        imageView = findViewById(R.id.iv_message);
        placeholderView = findViewById(R.id.iv_placeholder);
        // Must follow the lookups above, since the listeners are attached to imageView.
        setClickListeners();
    }

    /**
     * 创建图片消息视图。
     *
     * @param context 上下文。
     * @return 视图。
     */
    @Override
    public View createContentView(Context context) {
        int layoutId = (isSender) ? R.layout.item_image_message_sender : R.layout.item_image_message_receive;
        return LayoutInflater.from(context).inflate(layoutId, this);
    }

    /**
     * 绑定图片消息内容到视图。
     *
     * @param message 消息实体。
     */
    @Override
    public void bindContent(MessageInfo message) {
        if (message.getMsg() != null && message.getMsg() instanceof ImageMsgBean) {
            // The placeholder is reset to the default icon and shown before each load; a bean that
            // is not an ImageMsgBean leaves both views as they are.
            placeholderView.setImageResource(R.mipmap.im_icon_default_image);
            placeholderView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(getContext(), imageView, placeholderView, (ImageMsgBean) message.getMsg());
        }
    }

    /**
     * 打开图片详情页，预览图片。
     *
     * @param message 消息实体。
     */
    public final void openImage(MessageInfo message) {
        if (message.getMsg() instanceof ImageMsgBean) {
            ImageMsgBean imageBody = (ImageMsgBean) message.getMsg();
            Intent intent = new Intent(getContext(), ImageDetailActivity.class);
            // A path that resolves to an existing local file is passed as a Uri extra; otherwise
            // the whole bean is passed under its own key.
            Uri localUri = FileUriUtils.toUri(imageBody.imgPath);
            if (FileUriUtils.exists(getContext(), localUri)) {
                intent.putExtra("uri", localUri);
            } else {
                intent.putExtra("dd_message_body", imageBody);
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * 设置点击和长按事件监听器。
     */
    public final void setClickListeners() {
        imageView.setOnClickListener(this::onImageClick);
        imageView.setOnLongClickListener(this::onImageLongClick);
    }

    private void onImageClick(View view) {
        // Without a listener nothing opens; with one, the image opens only when onMessageLongPress
        // returns false.
        if (listener != null && !listener.onMessageLongPress(message)) {
            openImage(message);
        }
    }

    private boolean onImageLongClick(View view) {
        if (listener != null) {
            listener.onAvatarClick(view, message);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
