package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvafen.chat.model.RichCardData;
import com.velvafen.chat.model.TplData;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

/** A link card ("dada_link_template"): its template data's title and text, in the default message bubble. */
@SuppressLint("ViewConstructor")
public class RichCardChatRow extends DefaultChatRow {

    public RichCardChatRow(Context context, boolean isSendMsg, MessageMenuListener listener) {
        super(context, isSendMsg, listener);
    }

    @Override
    public void bindContent(MessageInfo message) {
        if (!(message.getMsg() instanceof TemplateCardBean) || ((TemplateCardBean) message.getMsg()).data == null) {
            return;
        }
        Gson gson = new Gson();
        RichCardData card = gson.fromJson(gson.toJson(((TemplateCardBean) message.getMsg()).data), RichCardData.class);
        TplData tpl = card == null ? null : card.getTplData();
        if (tpl != null) {
            String title = tpl.getTitle() == null ? "" : tpl.getTitle();
            messageView.setText(TextUtils.isEmpty(tpl.getContent()) ? title : title + "\n" + tpl.getContent());
        }
    }
}
