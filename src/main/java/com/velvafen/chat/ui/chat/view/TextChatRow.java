/*
 * Shows a text message and, on sender rows, handles AI-flagged replies and AI-polished messages. A
 * sent message with state 4 and both content and originText present counts as polished. Its row
 * shows the polished text, hides the main avatar and the status area, and reveals a lazily
 * inflated ViewStub holding the original text under its own avatar, plus an optional tip. Any
 * other sent message gets the normal bubble background with the polish views hidden, and shows
 * originText in place of content when that is present. Receiver rows only set the text.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;

import jd.jszt.chatmodel.bean.TextMsgBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.util.ChatConstants;

/**
 * 文本消息界面
 */
@SuppressLint("ViewConstructor")
public class TextChatRow extends ChatRow {

    public TextView messageText;
    /**
     * Sender-only label that appears when the message carries the AI reply flag; it stays null on
     * receiver rows.
     */
    public LinearLayout aiMsgLayout;

    //AI润色拓展
    public LinearLayout messageLayout;
    /**
     * These polish views are looked up only when isSender, so they are null on receiver rows.
     */
    public View polishTipDivider;
    public TextView polishTipText;
    /**
     * Found lazily on the first polished bind rather than in bindViews, and null-checked at each
     * use.
     */
    public ImageView polishStatusIcon;
    // 隐藏的view
    public ImageView originAvatar;
    /**
     * Filled together with originAvatar when the ViewStub is first inflated.
     */
    public TextView originMessageText;

    public TextChatRow(final Context context, boolean isSender, final MessageMenuListener listener) {
        super(context, isSender, listener);
    }
    /**
     * Takes the message as a parameter because the lambda captures the MessageInfo bound at that
     * moment.
     */
    private boolean onOriginLongClick(MessageInfo messageInfo, View view) {
        if (listener != null) {
            listener.onAvatarClick(view, messageInfo);
        }
        return false;
    }
    private boolean onMessageLongClick(View view) {
        if (listener != null) {
            listener.onAvatarClick(view, message);
        }
        return false;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        messageText = findViewById(R.id.tv_message);
        if (isSender) {
            aiMsgLayout = findViewById(R.id.ll_ai_msg);

            messageLayout = findViewById(R.id.ll_message);
            polishTipDivider = findViewById(R.id.view_polish_tip_divider);
            polishTipText = findViewById(R.id.tv_polish_tip);
            // The bubble colour follows the global current role: gray for BUSINESS and blue
            // otherwise. bindContent repeats this choice for non-polished messages because the
            // polished branch replaces the background.
            if (ChatConstants.currentRole == RoleType.BUSINESS) {
                messageLayout.setBackgroundResource(R.drawable.drawable_message_text_bg_sender_gray);
            } else {
                messageLayout.setBackgroundResource(R.drawable.drawable_msg_text_bg_sender_blue);
            }

        }

        messageText.setOnLongClickListener(view2 -> onMessageLongClick(view2));
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(isSender ? R.layout.item_text_message_sender : R.layout.item_text_message_receive,this);
    }

    @Override
    public void bindContent(MessageInfo messageInfo) {
        if (!(messageInfo.getMsg() instanceof TextMsgBean)) {
            return;
        }
        TextMsgBean message = (TextMsgBean) messageInfo.getMsg();
        // The text is set for both directions, and receiver rows do nothing further.
        messageText.setText(message.content);

        if (isSender) {
            // AI消息
            Object transporterAiReplyFlagObj = message.chatInfo.get("transporterAiReplyFlag");
            // The flag counts only as the exact String "1"; a numeric 1 or a Boolean hides the
            // label.
            if (transporterAiReplyFlagObj instanceof String && transporterAiReplyFlagObj.equals("1")) {
                aiMsgLayout.setVisibility(View.VISIBLE);
            } else {
                aiMsgLayout.setVisibility(View.GONE);
            }

            // Example: state 4 with an empty originText falls through to the non-polished branch.
            if (message.msgParam.state == 4 && !TextUtils.isEmpty(message.content) && !TextUtils.isEmpty(message.originText)) {
                // ai润色消息
                avatarView.setVisibility(View.INVISIBLE);
                messageLayout.setBackgroundResource(R.drawable.drawable_message_map_bg_sender);

                if (polishStatusIcon == null) {
                    polishStatusIcon = findViewById(R.id.iv_status_polish);
                }
                if (polishStatusIcon != null) {
                    polishStatusIcon.setVisibility(View.VISIBLE);
                }
                statusTipLayout.setVisibility(View.GONE);

                // 初始化隐藏的view
                if (hiddenView == null) {
                    // The stub is inflated only once. Later binds reuse hiddenView and only toggle
                    // its visibility, because a ViewStub leaves the hierarchy after its first
                    // inflate.
                    hiddenView = ((ViewStub) findViewById(R.id.viewStubPolishContent)).inflate();
                    originAvatar = hiddenView.findViewById(R.id.iv_avatar_origin);
                    originMessageText = hiddenView.findViewById(R.id.tv_message_origin);
                }
                hiddenView.setVisibility(View.VISIBLE);
                // The listener is set on every bind so a long press on the original text reports
                // the message currently bound to the row.
                originMessageText.setOnLongClickListener(view1 -> onOriginLongClick(messageInfo, view1));
                // 加载头像
                setAvatarForView(originAvatar);
                originMessageText.setText(message.originText);

                // The tip and its divider share one visibility, and the text is cleared when there
                // is no tip so a reused row shows nothing stale.
                boolean isHasTip = !TextUtils.isEmpty(message.tips);
                polishTipDivider.setVisibility(isHasTip ? View.VISIBLE : View.GONE);
                polishTipText.setVisibility(isHasTip ? View.VISIBLE : View.GONE);
                polishTipText.setText(isHasTip ? message.tips : null);
            } else {
                // 非润色消息
                avatarView.setVisibility(View.VISIBLE);
                if (ChatConstants.currentRole == RoleType.BUSINESS) {
                    messageLayout.setBackgroundResource(R.drawable.drawable_message_text_bg_sender_gray);
                } else {
                    messageLayout.setBackgroundResource(R.drawable.drawable_msg_text_bg_sender_blue);
                }
                polishTipDivider.setVisibility(View.GONE);
                polishTipText.setVisibility(View.GONE);
                polishTipText.setText(null);
                // For a non-polished message with originText, that text replaces the content set
                // above.
                if (!TextUtils.isEmpty(message.originText)) {
                    messageText.setText(message.originText);
                }
                // hiddenView and polishStatusIcon remain null until a polished message has been
                // bound, hence these checks.
                if (hiddenView != null) {
                    hiddenView.setVisibility(View.GONE);
                }
                if (polishStatusIcon != null) {
                    polishStatusIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
