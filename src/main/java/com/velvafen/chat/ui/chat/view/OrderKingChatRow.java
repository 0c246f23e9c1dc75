/*
 * Shows a template card with a map preview image, a receiver address line and an optional tip
 * line, all read from the nested tplData map inside the card's data. bindContent also stores the
 * card's orderId in a field. Both click handlers act only when that id is non-empty, so binding
 * decides whether the card responds at all. Taps are debounced to one per second and, after the
 * listener is notified, the card is reported through TrackReporter; long presses go to
 * onAvatarClick. Image loading and clearing go through Glide.
 */
package com.velvafen.chat.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.velvafen.chat.R;

import java.util.Map;

import jd.jszt.chatmodel.bean.TemplateCardBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.report.TrackReporter;

/**
 * 国王卡片
 */
@SuppressLint("ViewConstructor")
public class OrderKingChatRow extends ChatRow {

    public ImageView mapImage; //地图
    public TextView poiNameText;
    public ConstraintLayout backgroundLayout;
    public TextView bottomTipsText;
    /**
     * Set from tplData's orderId on each bind that finds a tplData map, or null when no string is
     * present; it gates both click handlers.
     */
    public String orderId;
    /**
     * Epoch milliseconds of the last tap that passed the debounce; the starting value of 0 lets
     * the first tap through.
     */
    public long lastClickTime = 0;

    public OrderKingChatRow(final Context context, boolean isSender, final MessageMenuListener listener) {
        super(context, isSender, listener);
    }

    private void onCardClick(View view) {
        // Example: taps at 5000 ms and 5600 ms differ by 600, which is under 1000, so the second
        // is dropped, while a tap at 6100 ms passes. The time is stored before the orderId check,
        // so a tap ignored for an empty id still starts a new window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTime;

        if (listener != null && !TextUtils.isEmpty(orderId)) {
            listener.onMessageClick(message);

            // The card is reported only after the listener call, and only when the payload is
            // non-null.
            if (message.getMsg() != null){
                TrackReporter.getInstance().reportCardClick(message.getMsg());
            }
        }
    }

    /**
     * Same orderId gate as a tap but with no debounce; returning false leaves the long press
     * unconsumed.
     */
    private boolean onCardLongClick(View view) {
        if (listener != null && !TextUtils.isEmpty(orderId)) {
            listener.onAvatarClick(view, message);
        }

        return false;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        backgroundLayout = findViewById(R.id.cl_background);
        mapImage = findViewById(R.id.iv_king_map);
        poiNameText = findViewById(R.id.tv_poi_name);
        bottomTipsText = findViewById(R.id.tv_bottom_tips);
        bindListeners();
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_template_king_track, this);
    }

    @Override
    public void bindContent(MessageInfo message) {
        // Any exception while reading or binding, such as a non-String value in one of the cast
        // fields, is printed and swallowed, which can leave the views partly updated.
        try {
            if (!(message.getMsg() instanceof TemplateCardBean)) {
                return;
            }
            TemplateCardBean info = (TemplateCardBean) message.getMsg();
            if (info.data != null) {
                Object tplData = info.data.get("tplData");
                // When tplData is absent or not a Map, nothing is rebound, including orderId,
                // which keeps its value from the previous message.
                if (tplData instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) tplData;
                    Object cacheObj = map.get("orderId");
                    // orderId is cleared when no string is present, so a reused row does not
                    // keep the previous message's orderId.
                    if (cacheObj instanceof String) {
                        orderId = (String) cacheObj;
                    } else {
                        orderId = null;
                    }
                    String url = (String) map.get("preview");
                    String name = (String) map.get("receiverAddress");
                    String tips = (String) map.get("desc");

                    // A missing receiverAddress becomes null and shows as empty text.
                    poiNameText.setText(name);
                    // The tips view is hidden when desc is empty.
                    if (!TextUtils.isEmpty(tips)) {
                        bottomTipsText.setText(tips);
                        bottomTipsText.setVisibility(View.VISIBLE);
                    } else {
                        bottomTipsText.setText(null);
                        bottomTipsText.setVisibility(View.GONE);
                    }

                    // With no preview URL, the map image is cleared.
                    if (!TextUtils.isEmpty(url)) {
                        // Loading into mapImage through Glide replaces any earlier request on that
                        // view.
                        Glide.with(getContext())
                                .load(url)
                                .into(mapImage);
                    } else {
                        Glide.clear(mapImage);
                        mapImage.setImageDrawable(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from bindViews after backgroundLayout is found; calling it before then would
     * dereference a null field.
     */
    public final void bindListeners() {
        backgroundLayout.setOnClickListener(this::onCardClick);
        backgroundLayout.setOnLongClickListener(this::onCardLongClick);
    }
}
