/*
 * Plain text-message row: it inflates the sender or receive text layout and, for sent rows, swaps
 * the bubble background according to the user role. bindContent is empty, so for this row
 * setUpView only fills the timestamp and avatar.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.util.ChatConstants;

@SuppressLint("ViewConstructor")
public class DefaultChatRow extends ChatRow {
    public TextView messageView;

    public DefaultChatRow(Context context, boolean isSendMsg, MessageMenuListener listener) {
        super(context, isSendMsg, listener);
    }

    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        messageView = findViewById(R.id.tv_message);
        // Only sent rows get a role-specific bubble, gray for BUSINESS and blue otherwise;
        // received rows keep the layout's own background.
        if (isSender) {
            messageView.setBackgroundResource(ChatConstants.roleType == RoleType.BUSINESS ? R.drawable.drawable_message_text_bg_sender_gray : R.drawable.drawable_msg_text_bg_sender_blue);
        }
    }

    @Override
    public View createContentView(Context context) {
        int layoutId = isSender ?
                R.layout.item_default_message_sender :
                R.layout.item_default_message_receive;
        return LayoutInflater.from(context).inflate(layoutId, this);
    }

    @Override
    public void bindContent(MessageInfo message) {
    }
}
