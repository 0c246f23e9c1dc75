/*
 * Notice row with no sender side: it uses the base constructor that calls bindExtraViews, so only
 * the timestamp and notice text views are bound and every other base view field stays null.
 * bindContent takes the display text from the card's tplData entry through parseContent.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.chat.R;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class NoticeChatRow extends ChatRow {
    public TextView noticeView;

    // 构造方法
    public NoticeChatRow(Context context, MessageMenuListener listener) {
        super(context, listener);  // 调用父类不带发送方标记的构造函数
    }

    // 重写 bindExtraViews 来绑定特定的视图
    @Override
    public void bindExtraViews(View contentView) {
        super.bindExtraViews(contentView); // 调用父类方法
        // timeStampView is set here because the base bindViews is not run for this row, and
        // updateTimestamp needs it.
        timeStampView = findViewById(R.id.tv_timestamp);
        noticeView = findViewById(R.id.tv_notice_content); // 绑定额外的视图
    }

    // 重写 createContentView 返回对应的布局
    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_notice_message, this);
    }

    // 重写 bindContent 设置具体的业务内容
    @Override
    public void bindContent(MessageInfo message) {
        // Other message types leave the previous notice text.
        if (message.getMsg() instanceof TemplateCardBean) {
            TemplateCardBean notice = (TemplateCardBean) message.getMsg();
            noticeView.setText(parseContent(notice));
        }
    }

    // 解析通知消息
    public final String parseContent(TemplateCardBean templateCardBean) {
        try {
            HashMap<String, Object> tplData = templateCardBean.data;
            if (tplData == null) return "";
            Object content = tplData.get("tplData");
            if (content == null) return "";
            JSONObject object;
            if (content instanceof String) {
                object = new JSONObject((String) content);
            } else if (content instanceof Map) {
                object = new JSONObject((Map) content);
            } else return "";
            return object.optString("content", "");
        } catch (Exception e) {
            return "";
        }
    }
}
