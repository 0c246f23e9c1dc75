/*
 * Shows a suggested-reply hint by copying the reply_tips_content string from a template card's
 * data map into one text view. Non-template payloads and a null data map leave the text as
 * previously bound.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.chat.R;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

/**
 * 推荐回复话术提示
 */
@SuppressLint("ViewConstructor")
public class TipsChatRow extends ChatRow {


    public TextView contentText;

    public TipsChatRow(final Context context, final MessageMenuListener listener) {
        super(context, listener);
    }

    @Override
    public void bindExtraViews(View view) {
        super.bindExtraViews(view);
        contentText = view.findViewById(R.id.content);
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_tips_chat,this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        if (!(message.getMsg() instanceof TemplateCardBean)) {
            return;
        }
        TemplateCardBean info = (TemplateCardBean) message.getMsg();

        if (info.data == null) {
            return;
        }

        // A missing key shows empty text; a value that is not a String makes the cast throw.
        String replyContent = (String) info.data.get("reply_tips_content");

        contentText.setText(replyContent);
    }
}
