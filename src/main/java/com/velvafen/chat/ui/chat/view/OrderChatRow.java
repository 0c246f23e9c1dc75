/*
 * Renders a template-card message as a shipment card showing the sender's and receiver's address,
 * name and phone, with a sender or receiver layout chosen by isSender. createContentView inflates
 * that layout into the row itself. bindViews then finds the text views and wires the clicks, and
 * bindContent copies six string fields from the card's data map into them. Clicks go to the shared
 * MessageMenuListener: a tap only on received cards, and a long press on both directions.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.chat.R;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

/**
 * 物流消息
 */
@SuppressLint("ViewConstructor")
public class OrderChatRow extends ChatRow {

    /**
     * Card container that carries both click handlers.
     */
    public ConstraintLayout backgroundLayout;
    public TextView sendAddressText;
    public TextView sendNameText;
    public TextView sendPhoneText;
    public TextView receiveAddressText;
    public TextView receiveNameText;
    public TextView receivePhoneText;

    public OrderChatRow(final Context context, boolean isSender, final MessageMenuListener listener) {
        super(context, isSender, listener);
    }

    /**
     * Tap handler, attached only for received cards; it reports the currently bound message
     * through onMessageClick.
     */
    private void onBackgroundClick(View view) {
        listener.onMessageClick(message);
    }

    /**
     * Passes the pressed view to onAvatarClick and returns false, so the long press is not
     * consumed and Android may still deliver a click when the finger lifts.
     */
    private boolean onBackgroundLongClick(View view) {
        if (listener != null) {
            listener.onAvatarClick(view, message);
        }
        return false;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        backgroundLayout = view.findViewById(R.id.cl_background);
        sendAddressText = findViewById(R.id.sendAddress);
        sendNameText = findViewById(R.id.sendName);
        sendPhoneText = findViewById(R.id.sendPhone);
        receiveAddressText = findViewById(R.id.receiveAddress);
        receiveNameText = findViewById(R.id.receiveName);
        receivePhoneText = findViewById(R.id.receivePhone);

        // Outgoing cards get no tap handler, so tapping them does nothing while a long press still
        // works.
        if (!isSender) {
            backgroundLayout.setOnClickListener(view1 -> onBackgroundClick(view1));
        }
        backgroundLayout.setOnLongClickListener(view1 -> onBackgroundLongClick(view1));
    }


    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(isSender ? R.layout.item_order_message_sender : R.layout.item_order_message_receiver,this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        // Any payload that is not a TemplateCardBean leaves the views showing whatever was bound
        // last.
        if (!(message.getMsg() instanceof TemplateCardBean)) {
            return;
        }
        TemplateCardBean info = (TemplateCardBean) message.getMsg();
        // With a null data map the texts keep their previous values. A missing key yields null,
        // which setText shows as empty text, and a value that is not a String makes its cast
        // throw.
        if (info.data != null) {
            String sendAddress = (String) info.data.get("supplierAddress");
            String sendName = (String) info.data.get("supplierName");
            String sendPhone = (String) info.data.get("supplierPhone");

            String receiveAddress = (String) info.data.get("receiverAddress");
            String receiveName = (String) info.data.get("receiverName");
            String receivePhone = (String) info.data.get("receiverPhone");

            sendAddressText.setText(sendAddress);
            sendNameText.setText(sendName);
            sendPhoneText.setText(sendPhone);

            receiveAddressText.setText(receiveAddress);
            receiveNameText.setText(receiveName);
            receivePhoneText.setText(receivePhone);
        }
    }
}
