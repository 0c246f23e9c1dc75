/*
 * Shows a system notice as one line of text built from a template card. bindContent passes the
 * card to extractText, which reads tplData as either a JSON string or a Map. It then joins, with
 * single spaces, the non-empty content of each msgData item whose type is "text". Every failure
 * path in extractText returns an empty string, so the view is blanked rather than left stale.
 * bindExtraViews also assigns the inherited timeStampView.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.chat.R;

import java.util.Map;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间分割线和系统消息的界面
 */
@SuppressLint("ViewConstructor")
public class SystemChatRow extends ChatRow {

    public TextView contentText;

    public SystemChatRow(final Context context, final MessageMenuListener listener) {
        super(context, listener);
    }

    @Override
    public void bindExtraViews(View view) {
        super.bindExtraViews(view);
        // Looked up on the row itself rather than on the passed view.
        timeStampView = findViewById(R.id.tv_timestamp);
        contentText = view.findViewById(R.id.tv_system_content);
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_system_message,this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        // tplData 结构：{"msgData":[{"type":"text", "content":"..."}]}

        if (!(message.getMsg() instanceof TemplateCardBean)) {
            return;
        }

        TemplateCardBean msg = (TemplateCardBean) message.getMsg();
        String contentTxt = extractText(msg);
        contentText.setText(contentTxt);
    }

    /**
     * Example: msgData
     * [{"type":"text","content":"A"},{"type":"image","content":"x"},{"type":"text","content":""},{"type":"text","content":"B"}]
     * yields "A B", because the image item and the empty text are both skipped.
     */
    public final String extractText(TemplateCardBean msg) {
        try {
            if (msg.data == null) {
                return "";
            }
            Object tplDataObj = msg.data.get("tplData");

            if (tplDataObj == null) {
                return "";
            }

            JSONObject debugData;
            if (tplDataObj instanceof String) {
                // A string is parsed as JSON, and malformed text throws, which the catch below
                // turns into "".
                debugData = new JSONObject((String) tplDataObj);
            } else if (tplDataObj instanceof Map) {
                // Payloads of any other type, such as a number, yield "".
                debugData = new JSONObject((Map) tplDataObj);
            } else {
                return "";
            }

            JSONArray msgDataArray = debugData.optJSONArray("msgData");
            if (msgDataArray == null) {
                return "";
            }

            StringBuilder results = new StringBuilder();
            for (int i = 0; i < msgDataArray.length(); i++) {
                // Entries that are not JSON objects come back as null from optJSONObject and are
                // skipped.
                JSONObject item = msgDataArray.optJSONObject(i);
                if (item != null) {
                    String type = item.optString("type");
                    String content = item.optString("content");

                    if ("text".equals(type) && !content.isEmpty()) {
                        // The separator goes only between pieces, so the result has no leading or
                        // trailing space.
                        if (results.length() > 0) results.append(" ");
                        results.append(content);
                    }
                }
            }

            return results.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
