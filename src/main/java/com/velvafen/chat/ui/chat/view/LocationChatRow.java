/*
 * Location-card row: it inflates the sender or receiver location layout, fills a name line and an
 * address line from the card's data map, and forwards taps and long presses on the card background
 * to the listener. A tap calls onMessageLongPress and ignores its result; a long press calls
 * onAvatarClick with the pressed view and returns false.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.chat.R;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;

@SuppressLint("ViewConstructor")
public class LocationChatRow extends ChatRow {
    public ConstraintLayout backgroundLayout;
    public ImageView iconView;
    public TextView poiNameView;
    public TextView poiAddressView;

    public LocationChatRow(Context context, boolean isSendMsg, MessageMenuListener listener) {
        super(context, isSendMsg, listener);
    }

    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        backgroundLayout = findViewById(R.id.cl_background);
        iconView = findViewById(R.id.iv_location);
        poiNameView = findViewById(R.id.tv_poi_name);
        poiAddressView = findViewById(R.id.tv_poi_address);
        // The listeners need backgroundLayout, so they are set after the lookups.
        setClickListeners();
    }

    @Override
    public View createContentView(Context context) {
        int layoutId = (isSender) ? R.layout.item_location_message_sender : R.layout.item_location_message_receiver;
        return LayoutInflater.from(context).inflate(layoutId, this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        // Non-card messages and a null data map leave the previous text in place.
        if (message.getMsg() instanceof TemplateCardBean) {
            TemplateCardBean locationMsgBody = (TemplateCardBean) message.getMsg();
            HashMap<String, Object> data = locationMsgBody.data;
            if (data != null) {
                // The address entry fills the name line and addressDetail fills the second line;
                // both entries are cast to String.
                String addressDetail = (String) data.get("addressDetail");
                String address = (String) locationMsgBody.data.get("address");
                poiNameView.setText(address);
                poiAddressView.setText(addressDetail);
            }
        }
    }

    public final void setClickListeners() {
        backgroundLayout.setOnClickListener(this::onLocationClick);
        backgroundLayout.setOnLongClickListener(this::onLocationLongClick);
    }

    private void onLocationClick(View view) {
        if (listener != null) {
            listener.onMessageLongPress(message);
        }
    }

    private boolean onLocationLongClick(View view) {
        if (listener != null) {
            listener.onAvatarClick(view, message);
        }
        return false;
    }
}
