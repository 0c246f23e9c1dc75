/*
 * Shows a template card with the sender's and receiver's address and name plus a send-order
 * button, using one layout whatever the message direction. bindExtraViews finds the views inside
 * the inflated layout and wires the button, and bindContent copies four string fields from the
 * card's data map. Pressing the button notifies the listener with the bound message. When the
 * payload carries msgParam, it also reports a SendOrderCard event with the sender, receiver and
 * receiverApp.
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
import app.chat.report.TrackReporter;

/**
 * 发运单消息
 */
@SuppressLint("ViewConstructor")
public class PreSendOrderChatRow extends ChatRow {

    public TextView sendAddressText;
    public TextView sendNameText;
    public TextView receiveAddressText;
    public TextView receiveNameText;
    public TextView sendOrderText;

    /**
     * Uses the two-argument base constructor with no isSender flag, which matches the single
     * layout.
     */
    public PreSendOrderChatRow(final Context context, final MessageMenuListener listener) {
        super(context, listener);
    }

    /**
     * The event is reported after the listener call; a payload without msgParam skips only the
     * report.
     */
    private void onSendOrderClick(View view) {
        listener.onMessageClick(message);

        if (message.getMsg() != null && message.getMsg().msgParam != null){
            TrackReporter.getInstance().reportEvent("SendOrderCard",message.getMsg().msgParam.sender,message.getMsg().msgParam.receiver,message.getMsg().msgParam.receiverApp);
        }
    }

    @Override
    public void bindExtraViews(View view) {
        super.bindExtraViews(view);
        sendAddressText = view.findViewById(R.id.sendAddress);
        sendNameText = view.findViewById(R.id.sendName);

        receiveAddressText = view.findViewById(R.id.receiveAddress);
        receiveNameText = view.findViewById(R.id.receiveName);

        sendOrderText = view.findViewById(R.id.sendOrderTv);

        // Only the button gets a handler here; the rest of the card has no click handling in this
        // class.
        sendOrderText.setOnClickListener(this::onSendOrderClick);
    }

    @Override
    public View createContentView(Context context) {

        return LayoutInflater.from(context).inflate(R.layout.item_pre_send_order,this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        // Non-template payloads leave the views unchanged.
        if (!(message.getMsg() instanceof TemplateCardBean)) {
            return;
        }
        TemplateCardBean info = (TemplateCardBean) message.getMsg();
        // A null data map keeps the previous texts; a missing key shows as empty text.
        if (info.data != null) {
            String sendAddress = (String) info.data.get("supplierAddress");
            String sendName = (String) info.data.get("supplierName");

            String receiveAddress = (String) info.data.get("receiverAddress");
            String receiveName = (String) info.data.get("receiverName");

            sendAddressText.setText(sendAddress);
            sendNameText.setText(sendName);

            receiveAddressText.setText(receiveAddress);
            receiveNameText.setText(receiveName);
        }
    }
}
