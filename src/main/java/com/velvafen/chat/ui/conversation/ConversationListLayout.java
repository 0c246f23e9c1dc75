/*
 * Shows the conversation list in a RecyclerView whose ConcatAdapter holds a header adapter and the
 * conversation adapter, and it swaps to an empty layout when nothing is left after filtering. A
 * long press opens a popup with a two-step delete. The deleted row leaves the adapter, and its
 * session id is recorded in sessionTimestamps with its sort timestamp. onFinishInflate loads that
 * map from SharedPreferences and onDetachedFromWindow writes it back as JSON. setData uses it to
 * hide deleted sessions until they have newer activity. Clicks, mark-all-read and removals are
 * passed on to the listeners set through the three public setters.
 */
package com.velvafen.chat.ui.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.chat.callback.MessageItemClickListener;
import app.chat.callback.PairResultListener;
import app.chat.callback.RefreshListener;
import app.chat.model.ConversationInfo;
import app.chat.ui.conversation.ConversationAdapter;
import app.chat.ui.conversation.ConversationHeaderAdapter;
import app.chat.util.ScreenUtil;
import app.chat.core.util.SettingsClient;

import org.json.JSONObject;

public class ConversationListLayout extends LinearLayout {

    public final RecyclerView recyclerView;

    public final FrameLayout emptyLayout;

    public MessageItemClickListener conversationListener;
    public RefreshListener markReadListener;
    public PairResultListener removeListener;

    public PopupWindow popupWindow;
    public final String deleteText = "删除该消息";
    public final String confirmDeleteText = "确定删除";

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor preferencesEditor;

    public final ConcatAdapter concatAdapter;
    public final ConversationHeaderAdapter conversationAdapter;
    public final ConversationAdapter conversationListAdapter;
    /**
     * Filled only in onFinishInflate, so it is set when the view is inflated from XML;
     * removeConversation and filterConversations read it.
     */
    public Map<String, Long> sessionTimestamps; // 已删除会话的时间戳

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preferences = getContext().getSharedPreferences("im_conversation", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        LayoutInflater.from(context).inflate(R.layout.conversation_list, this);
        recyclerView = findViewById(R.id.rv_conversation);
        emptyLayout = findViewById(R.id.fl_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        concatAdapter = new ConcatAdapter();

        conversationAdapter = new ConversationHeaderAdapter();
        conversationAdapter.setOnMsgReadListener(this::onMarkAllRead);

        conversationListAdapter = new ConversationAdapter();
        // Starts with the conversation adapter alone; setData inserts the header adapter at index
        // 0 once the list is non-empty.
        concatAdapter.addAdapter(conversationListAdapter);
        recyclerView.setAdapter(concatAdapter);

        setAdapterListeners();
    }

    private void onItemClick(View view, ConversationInfo conversationInfo) {
        if (conversationListener != null) {
            conversationListener.onMessageItemClick(view, conversationInfo);
        }
    }

    private boolean onItemLongClick(View v, int position) {
        View timeText = v.findViewById(R.id.tv_time);
        showDeletePopup(v, timeText, position);
        return true;
    }

    private void onMarkAllRead() {
        if (markReadListener != null) {
            markReadListener.onRefresh();
        }
    }

    /**
     * Compares the button text: the first tap turns it into the confirm text, and a second tap on
     * the same button removes the conversation.
     */
    private void onDeleteClick(int position, View v) {
        TextView textView = (TextView) v;
        String currentText = textView.getText().toString();

        if (currentText.equals(deleteText)) {
            textView.setText(confirmDeleteText);
        } else if (currentText.equals(confirmDeleteText)) {
            removeConversation(position);
        }
    }

    public final void removeConversation(int position) {
        // The item is read before the popup is dismissed; dismissing also clears popupWindow so a
        // later long press builds a fresh one.
        ConversationInfo info = conversationListAdapter.getItem(position);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (info == null) {
            return;
        }

        // The item leaves the adapter's data here. The hidden session is recorded below so that
        // filterConversations drops it on the next setData.
        conversationListAdapter.conversations.remove(position);
        conversationListAdapter.notifyItemRemoved(position);

        String id = info.getConversation() != null ? info.getConversation().getSessionId() : null;

        if (info.getConversation() != null) {
            // Records the session's sort timestamp at the moment of deletion; any entry already
            // stored for the same session id is overwritten.
            sessionTimestamps.put(info.getConversation().getSessionId(), info.getConversation().getSortTimestamp());
        }

        if (removeListener != null) {
            // The second argument is the removed session id, or null when the item had no
            // conversation.
            removeListener.onPairResult("", id);
        }
    }

    /**
     * Removes items in place and returns the same list. For example, with a stored value of 1000,
     * an item whose time is 1000 is dropped and one whose time is 1001 is kept. An exception stops
     * filtering silently, and the partly filtered list is returned.
     */
    public final List<ConversationInfo> filterConversations(List<ConversationInfo> conversations) {
        try {
            Iterator<ConversationInfo> iterator = conversations.iterator();

            while (iterator.hasNext()) {
                ConversationInfo info = iterator.next();
                long infoTimestamp = info.getTime();
                Long storedTimestamp = info.getConversation() != null ?
                        sessionTimestamps.get(info.getConversation().getSessionId()) : null;

                if (storedTimestamp != null && infoTimestamp <= storedTimestamp) {
                    iterator.remove();
                }
            }

        } catch (Exception e) {
        }
        return conversations;
    }

    public void addContentView(View view) {
        if (view != null && emptyLayout != null) {
            emptyLayout.addView(view);
        }
    }

    public final void setAdapterListeners() {
        conversationListAdapter.setItemClickListener(this::onItemClick);
        conversationListAdapter.setLongClickListener(this::onItemLongClick);
    }

    public final void showDeletePopup(View v, View time, int position) {
        // Highlights the pressed row; the dismiss listener below resets it to white.
        v.setBackgroundColor(Color.parseColor("#E9E9EB"));

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_window_operate_address, null);
        TextView deleteText = popupView.findViewById(R.id.tv_delete);
        deleteText.setText("删除该消息");

        // The fourth argument makes the popup focusable, so it takes touch input while it is
        // shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.im_border_shadow));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(() -> v.setBackgroundColor(Color.WHITE));

        // 计算弹窗位置
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Holds the row's top y coordinate in the window, not its right edge.
        int viewPosRight = location[1];
        int rootViewHeight = ScreenUtil.getScreenHeight(getContext());
        int viewHeight = v.getHeight();

        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();

        // Opens upward when the space below the row is less than 1.5 row heights plus the popup
        // height. For example, with screen 2000, row top 1800, row 150 and popup 100, 200 < 325
        // holds, so yOffset is -(133 + 100) = -233; otherwise it would be -(150 / 9) = -16.
        boolean isBottom = (rootViewHeight - viewPosRight) < (viewHeight * 1.5 + height);
        // Shifts the popup left of the time view by 1.1 popup widths, for example -220 for a width
        // of 200.
        int xOffset = (int) (-1.1 * width);
        int yOffset = -(isBottom ? viewHeight * 8 / 9 + height : viewHeight / 9);

        // 显示弹窗
        popupWindow.showAsDropDown(time, xOffset, yOffset);
        popupView.findViewById(R.id.tv_delete).setOnClickListener(viewClick -> onDeleteClick(position, viewClick));
    }

    @Override
    public void onDetachedFromWindow() {

        if (sessionTimestamps != null) {
            JSONObject json = new JSONObject(sessionTimestamps);
            String jsonString = json.toString();

            preferencesEditor.putString("conversation_sp", jsonString);
            // apply writes asynchronously, so detaching is not held up by the disk write.
            preferencesEditor.apply();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        String timestampsJson = preferences.getString("conversation_sp", "");
        // An empty string, returned when nothing has been saved yet, goes straight to
        // SettingsClient.parseTimestamps.
        sessionTimestamps = SettingsClient.parseTimestamps(timestampsJson);
    }

    public void setData(List<ConversationInfo> conversationInfos) {
        List<ConversationInfo> filteredConversations = filterConversations(conversationInfos);

        recyclerView.setVisibility(filteredConversations.isEmpty() ? GONE : VISIBLE);
        emptyLayout.setVisibility(filteredConversations.isEmpty() ? VISIBLE : GONE);

        if (filteredConversations.isEmpty()) {
            // The header adapter is added or removed only when its presence changes, so it never
            // appears twice and is gone while the list is empty.
            if (concatAdapter.getAdapters().contains(conversationAdapter)) {
                concatAdapter.removeAdapter(conversationAdapter);
            }
        } else {
            if (!concatAdapter.getAdapters().contains(conversationAdapter)) {
                concatAdapter.addAdapter(0, conversationAdapter);
            }
        }

        conversationListAdapter.setConversations(filteredConversations);
    }

    public void setOnConversationListener(MessageItemClickListener listener) {
        this.conversationListener = listener;
    }

    public void setOnMarkMessageReadListener(RefreshListener listener) {
        this.markReadListener = listener;
    }

    public void setOnRemoveConversationListener(PairResultListener removeListener) {
        this.removeListener = removeListener;
    }
}
