/*
 * Holds the chat message list: a RecyclerView fed from one backing list, messageList, which every
 * add, update and remove method changes in place before passing it back through refreshMessages.
 * Single and batch adds drop duplicates with ChatUtils.isSameMsg and keep the list sorted by
 * timestamp. A batch add also records lastMsg, the anchor that loadMore hands to the view model.
 * Scrolling near the top adds a retry header adapter in front of the message adapter and schedules
 * loadMore. isLoadingMore is set there and cleared only in the refresh commit callback or when
 * loadMore cannot run. setChatConfig and setOnMessageListUpdateListener must be called before
 * messages arrive, because the add paths and the menu callbacks dereference speechToTextMode and
 * messageListUpdateListener without null checks.
 */
package com.velvafen.chat.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.R;
import com.velvafen.chat.model.SpeechToTextMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.service.IChatViewModel;

import app.chat.ChatManager;
import app.chat.callback.MessageActionListener;
import app.chat.callback.MessageEventListener;
import app.chat.callback.MessageMenuListener;
import app.chat.callback.TextActionListener;
import app.chat.model.MessageInfo;
import chat.adapter.ChatMessageAdapter;
import chat.adapter.RetryHeaderAdapter;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;

/**
 * 消息列表布局
 * 功能：
 * 1. 显示聊天消息列表
 * 2. 处理消息加载（包括历史消息）
 * 3. 滚动管理
 * 4. 消息状态更新（已读回执等）
 * 5. 长按菜单支持
 * 6. 语音转文字功能支持
 * 7. 聊天事件回调处理
 */

public class MessageListLayout extends LinearLayout {
    // 消息列表数据
    public final List<MessageInfo> messageList = new ArrayList<>();
    // 标记：是否已加载过历史消息
    public boolean isHistoryLoaded = true;
    // 标记：没有更多历史消息
    public boolean noMoreData = true;
    // 语音文本转换模式
    public SpeechToTextMode speechToTextMode;
    // 消息列表更新回调
    public MessageActionListener messageListUpdateListener;
    // 用于消息列表展示的RecyclerView
    public RecyclerView rvMessage;
    // 消息适配器
    public ChatMessageAdapter messageAdapter;
    // 连接适配器（用于加载更多项）
    public ConcatAdapter concatAdapter;
    // 线性布局管理器
    public LinearLayoutManager layoutManager;
    // 聊天视图模型（负责数据加载）
    public IChatViewModel viewModel;
    // 最后加载的消息（用于分页加载）
    public BaseMsgBean lastMsg;
    // 加载更多指示器
    public RetryHeaderAdapter loadMoreItem;
    // 加载更多状态标记
    public boolean isLoadingMore;

    /**
     * 最小构造函数
     */
    public MessageListLayout(Context context) {
        this(context, null);
    }

    /**
     * 带属性构造函数（适用于XML布局）
     */
    public MessageListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 完整构造函数
     */
    public MessageListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated into this view, so rv_message becomes a direct descendant that
        // onFinishInflate can find.
        super(context, attrs, defStyleAttr);
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.message_list, this, true);
    }

    /**
     * 布局加载完成后的初始化
     * 功能：
     * 1. 初始化RecyclerView
     * 2. 设置布局管理器
     * 3. 创建适配器并组装
     * 4. 设置滚动监听器（加载更多）
     * 5. 设置消息操作监听器
     */
    @Override
    public void onFinishInflate() {
        // Called when this view is inflated from XML; the RecyclerView, adapters and scroll
        // listener are created only here.
        super.onFinishInflate();
        // 初始化视图
        rvMessage = findViewById(R.id.rv_message);

        // 布局管理器 - 线性布局
        layoutManager = new LinearLayoutManager(getContext());
        rvMessage.setLayoutManager(layoutManager);
        // 禁用默认动画
        rvMessage.setItemAnimator(null);

        // 创建消息适配器
        messageAdapter = new ChatMessageAdapter();
        // 创建连接适配器（用于组合加载项）
        concatAdapter = new ConcatAdapter();
        // The message adapter is the only child at first; the load-more header is later inserted
        // at index 0 so it sits above the messages.
        concatAdapter.addAdapter(messageAdapter);
        rvMessage.setAdapter(concatAdapter);

        // 设置滚动监听器（触发加载更多）
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 检查是否接近顶部
                if (layoutManager.findFirstVisibleItemPosition() < ChatConstants.LOAD_MORE_THRESHOLD) {
                    if (!(isHistoryLoaded&&noMoreData)) {
                        // The null check makes sure at most one header is inserted until
                        // refreshMessages removes it.
                        if (loadMoreItem == null) {
                            // 创建加载更多项
                            loadMoreItem = new RetryHeaderAdapter(true);
                            loadMoreItem.setonRetryListener(()-> {onLoadMoreRetry();});
                            concatAdapter.addAdapter(0, loadMoreItem);
                        }
                        // 添加延迟防止连续触发
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                                && !isLoadingMore) {
                            // isLoadingMore blocks further triggers until the refresh callback or
                            // loadMore resets it, and the 300 ms delay gives the header time to
                            // show before the request.
                            isLoadingMore = true;
                            postDelayed(() -> {onLoadMoreScroll();}, 300);
                        }
                    }
                }
            }
        });

        // 设置消息菜单监听器
        messageAdapter.setMessageMenuListener(new MessageMenuListener() {
            /** 处理消息长按 */
            @Override
            public boolean onMessageLongPress(MessageInfo info) {
                // Every menu callback forwards to messageListUpdateListener, so it must be set
                // before the user touches a row.
                return messageListUpdateListener.canShowMenu(info);
            }

            /** 处理消息点击 */
            @Override
            public void onMessageClick(MessageInfo info) {
                messageListUpdateListener.onMessageCopy(info);
            }

            /** 处理链接点击 */
            @Override
            public void onTextAction(String data) {
                messageListUpdateListener.onLinkClick(data);
            }

            /** 处理头像点击 */
            @Override
            public void onAvatarClick(View view, MessageInfo msgInfo) {
                messageListUpdateListener.onAvatarTap(view, msgInfo);
            }

            @Override
            public void onMessageDelete(MessageInfo messageInfo) {
                messageListUpdateListener.onMessageRetry(messageInfo);
            }
        });
    }

    /**
     * 添加新消息
     * 功能：
     * 1. 处理时间戳排序
     * 2. 更新或新增消息
     * 3. 控制滚动行为
     * 4. 自动语音转文字（如果启用）
     *
     * @param message  新消息
     * @param scrollToEnd 是否滚动到底部
     */
    public void addMessage(BaseMsgBean message, boolean scrollToEnd) {
        // A null message is ignored without any refresh.
        if (message == null) return;
        // 如果当前列表为空，直接添加
        if (messageList.isEmpty()) {
            messageList.add(new MessageInfo(message));
            // 按时间戳排序
            ChatUtils.sortByTimestamp(messageList);
        } else {
            // 查找是否已存在相同消息
            boolean isUpdateInfo = false;
            // An existing message matching by isSameMsg is updated in place, so the list length
            // stays the same and no re-sort is needed.
            for (MessageInfo item : messageList) {
                if (item.getMsg() != null) {
                    if (ChatUtils.isSameMsg(item.getMsg(), message)) {
                        // 更新现有消息内容
                        item.setMsg(message);
                        isUpdateInfo = true;
                        break;
                    }
                }
            }
            // 新消息 - 添加到列表并重新排序
            if (!isUpdateInfo) {
                messageList.add(new MessageInfo(message));
                // 按时间戳排序
                ChatUtils.sortByTimestamp(messageList);
            }
        }
        // 刷新消息列表
        refreshMessages(messageList, scrollToEnd, -1);
        // 自动语音转文字逻辑
        if (speechToTextMode.isAutoMode()) {
            // subList(0, size) covers the whole list, so every incoming voice message in the chat,
            // not only the new one, is marked read and passed to onMessageSelected with false.
            List<MessageInfo> newData = messageList.subList(0, messageList.size());
            for (MessageInfo info : newData) {
                // 处理对方发送的语音消息
               if (!ChatUtils.isSelf(info.getMsg()) && info.getMsg() instanceof VoiceMsgBean) {
                    info.setRead(true);
                    messageListUpdateListener.onMessageSelected(info, false);
                }
            }
        }
    }

    /**
     * 批量添加消息
     * 功能：
     * 1. 合并新旧消息
     * 2. 处理消息冲突（已存在消息）
     * 3. 自动滚动管理
     * 4. 语音消息自动处理
     *
     * @param newlist    新消息列表
     * @param scrollToEnd 是否滚动到底部
     * @param isLoadMore  是否是加载更多操作
     * @param isClear    是否清除现有数据
     */
    public void addMessageList(List<BaseMsgBean> newlist, boolean scrollToEnd, boolean isLoadMore, boolean isClear) {
        if (newlist == null) {
            return;
        }
        // 非空时，获取最后一条消息
        if (!newlist.isEmpty()) {
            // The paging anchor is the last element, except that a trailing TemplateCardBean whose
            // nativeId is "pre_order_event" is skipped. With one element such a card leaves
            // lastMsg unchanged; for [A, B, that card] lastMsg becomes B.
            if (newlist.size() == 1) {
                // 单条消息处理
                if (newlist.get(newlist.size() - 1) instanceof TemplateCardBean) {
                    TemplateCardBean bean = (TemplateCardBean) newlist.get(newlist.size() - 1);
                    if (!TextUtils.equals(bean.nativeId, "pre_order_event")) {
                        // 非预下单事件的模板卡片作为锚点
                        lastMsg = bean;
                    }
                } else {
                    // 更新为最后一条消息
                    lastMsg = newlist.get(newlist.size() - 1);
                }
            } else {
                // 多消息处理
                if (newlist.get(newlist.size() - 1) instanceof TemplateCardBean) {
                    TemplateCardBean bean = (TemplateCardBean) newlist.get(newlist.size() - 1);
                    if (!TextUtils.equals(bean.nativeId, "pre_order_event")) {
                        // 非预下单事件的模板卡片作为锚点
                        lastMsg = bean;
                    } else {
                        // 跳过预下单事件，取倒数第二条消息
                        lastMsg = newlist.get(newlist.size() - 2);
                    }
                } else {
                    // 更新为最后一条消息
                    lastMsg = newlist.get(newlist.size() - 1);
                }
            }
        }
        // 是否是加载更多操作
        noMoreData = !isLoadMore || newlist.isEmpty();
        // 需要清空消息列表
        if (isClear) {
            messageList.clear();
        }
        // 记录原始列表大小用于计算插入数量
        int oldSize = messageList.size();
        // 合并前的首条消息，用于判断新消息是否全部排在顶部
        MessageInfo oldFirst = oldSize > 0 ? messageList.get(0) : null;
        // 当前列表为空时
        if (messageList.isEmpty()) {
            // 直接添加所有消息
            for (BaseMsgBean item : newlist) {
                messageList.add(new MessageInfo(item));
            }
            // 按时间戳排序
            ChatUtils.sortByTimestamp(messageList);
        } else {
            // 合并消息列表 - 去重
            boolean isNewMsg = false;
            // The duplicate check also scans rows added earlier in this loop, so repeats inside
            // newlist are dropped too.
            for (BaseMsgBean newMsg : newlist) {
                // 检查消息是否已存在
                boolean isExisted = false;
                for (MessageInfo info : messageList) {
                    if (ChatUtils.isSameMsg(newMsg, info.getMsg())) {
                        isExisted = true;
                        break;
                    }
                }
                // 未存在
                if (!isExisted) {
                    // 新消息 - 添加到列表
                    messageList.add(new MessageInfo(newMsg));
                    isNewMsg = true;
                }
            }
            // 如果有新消息添加
            if (isNewMsg) {
                // 重新排序以维护时间顺序
                ChatUtils.sortByTimestamp(messageList);
            }
        }
        // 刷新列表
        int newSize = messageList.size();
        // When the list was empty before the merge, a full refresh is used.
        if (oldSize == 0) {
            // 刷新消息列表
            refreshMessages(messageList, scrollToEnd, -1);
        } else {
            // 增量加载 - 新消息全部排在顶部时按插入数量局部刷新，否则全局刷新
            int insertNum = newSize - oldSize;
            // Existing MessageInfo objects survive the merge, so identity works here. Example: 30
            // old rows plus 20 older ones gives insertNum 20, and if get(20) is still oldFirst
            // only rows 0 to 19 are notified as inserted. If any new row sorted below oldFirst, -1
            // forces a full refresh.
            refreshMessages(messageList, scrollToEnd,
                    insertNum > 0 && messageList.get(insertNum) == oldFirst ? insertNum : -1);
        }
        // 自动语音转文字逻辑
        if (speechToTextMode.isEnabled()) {
            // 清空后重新加载
            if (isClear) {
                int total = messageList.size();
                // 自动转文字的最大条数
                int maxAutoItem = 10;
                // Only the newest 10 rows can receive false in auto mode. For 25 rows,
                // startAutoIndex is 15, so incoming voice rows 0 to 14 get true and rows 15 to 24
                // get false. Outside auto mode every row gets true.
                int startAutoIndex = Math.max(0, total - maxAutoItem);
                for (int i = 0; i < total; i++) {
                    MessageInfo info = messageList.get(i);
                    BaseMsgBean msg = info.getMsg();
                    // 处理语音消息
                    if (!ChatUtils.isSelf(msg)&& msg instanceof VoiceMsgBean) {
                        boolean isAutoPlay = i < startAutoIndex || !speechToTextMode.isAutoMode();
                        info.setRead(true);
                        messageListUpdateListener.onMessageSelected(info, isAutoPlay);
                    }
                }
            } else {
                // 延迟200ms后处理
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 200 ms the whole current list is scanned again, so every incoming
                        // voice message is marked read and passed with true.
                        List<MessageInfo> newData = messageList;
                        for (MessageInfo info : newData) {
                            if (!ChatUtils.isSelf(info.getMsg()) && info.getMsg() instanceof VoiceMsgBean) {
                                info.setRead(true);
                                messageListUpdateListener.onMessageSelected(info, true);
                            }
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * 设置聊天配置
     * @param model    聊天视图模型
     * @param mode 语音文本转换模式
     */
    public void setChatConfig(IChatViewModel model, SpeechToTextMode mode) {
        this.viewModel = model;
        this.speechToTextMode = mode;
        // 更新适配器的语音模式
        messageAdapter.setSpeechToTextMode(speechToTextMode);
    }

    /**
     * 设置寻路回调
     * @param delegate 消息事件监听器
     */
    public void setAiFindWayDelegate(MessageEventListener delegate) {
        messageAdapter.setSessionCallback(delegate);
    }

    /**
     * 设置拨打电话联系人委托
     * @param delegate 文本操作监听器
     */
    public void setNoCallPhoneContactDelegate(TextActionListener delegate) {
        messageAdapter.setActionListener(delegate);
    }

    /**
     * 设置消息列表更新监听
     * @param listener 消息操作监听器
     */
    public void setOnMessageListUpdateListener(MessageActionListener listener){
        this.messageListUpdateListener = listener;
    }

    /**
     * 加载更多历史消息
     * 使用ChatViewModel加载分页数据
     */
    public final void loadMore() {
        // 检查连接状态
        if (ChatManager.getInstance().isConnected()) {
            // Loads only when connected, a view model is set and paging is not finished; lastMsg
            // is passed as the anchor for the next page.
            if (viewModel != null && !noMoreData) {
                // 使用最后加载的消息对象作为锚点
                viewModel.loadMoreMsg(lastMsg);
                return;
            }
        }
        // Resetting here lets a later scroll or retry trigger loading again when no request was
        // sent.
        isLoadingMore = false;
    }

    /**
     * 刷新消息列表
     * 功能：
     * 1. 更新适配器数据
     * 2. 移除加载更多指示器
     * 3. 控制滚动行为
     * 4. 按插入数量局部刷新
     *
     * @param messageList 更新后的消息列表
     * @param scrollToEnd 是否滚动到底部
     * @param insertNum   新插入的消息数量
     */
    public void refreshMessages(List<MessageInfo> messageList, boolean scrollToEnd, int insertNum) {
        // The parameter shadows the field; every caller in this class passes the field itself.
        messageAdapter.submitList(messageList, new Runnable() {
            @Override
            public void run() {
                // The commit callback ends the loading state and removes the header, so a new
                // header can be created on the next scroll near the top.
                isLoadingMore = false;
                // 移除加载更多项
                if (loadMoreItem != null) {
                    concatAdapter.removeAdapter(loadMoreItem);
                    loadMoreItem = null;
                }
                // 添加到视图后执行
                rvMessage.post(()-> {
                    // 通知最后一条消息的显示
                    messageListUpdateListener.onItemLongPress(rvMessage.getChildAt(rvMessage.getChildCount() - 1), rvMessage.getChildCount() - 1);
                });
                if (scrollToEnd) {
                    // Scrolls to the adapter's last position, which is the newest message under
                    // the timestamp sort.
                    rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }
        });
        // Runs right after submitList, without waiting for its commit callback.
        notifyItemsChanged(insertNum);
    }

    /**
     * 获取消息列表RecyclerView
     */
    public RecyclerView getRvMessage() {
        return rvMessage;
    }

    /**
     * 处理加载更多重试
     * 用户点击重试时触发
     */
    private void onLoadMoreRetry() {
        // 重新加载更多历史消息
        loadMore();
    }

    /**
     * 处理加载更多滚动
     * 当用户滚动到顶部时触发加载更多
     */
    private void onLoadMoreScroll() {
        loadMore();
    }

    /**
     * 通知消息项更改
     * 根据变化数量刷新适配器
     *
     * @param insertNum 插入的消息数量
     */
    public void notifyItemsChanged(int insertNum) {
        // Positions are relative to messageAdapter; ConcatAdapter shifts them past any header in
        // front of it.
        if (insertNum <= 0) {
            // 使用全局刷新
            messageAdapter.notifyDataSetChanged();
        } else {
            // 使用局部刷新
            messageAdapter.notifyItemRangeInserted(0, insertNum);
        }
    }

    /**
     * 滚动到指定位置
     * @param position 目标位置
     */
    private void scrollToPosition2(int position) {
        if (rvMessage != null) {
            rvMessage.scrollToPosition(position);
        }
    }

    /**
     * 根据消息ID更新已读状态
     * @param msgId     消息ID
     * @param status 新状态
     */
    public void updateReadState(String msgId, int status) {
        // Only the first row with this msgId is changed, but the list is refreshed in full even
        // when none matched.
        for (MessageInfo info : messageList) {
            BaseMsgBean msg = info.getMsg();
            if (msg == null) continue;
            if (msg.msgParam == null) continue;
            if (TextUtils.equals(msg.msgParam.msgId, msgId)) {
                msg.msgParam.readState = status;
                break;
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 根据消息ID更新发送状态
     * @param msgId     消息ID
     * @param mid       mid
     * @param state     新状态
     * @param failureBody 错误描述
     * @param isDelete 是否被删除
     */
    public void updateMsgState(String msgId, long mid, int state, String failureBody, boolean isDelete) {
        for (MessageInfo info : messageList) {
            BaseMsgBean msg = info.getMsg();
            if (msg == null) continue;
            if (msg.msgParam == null) continue;
            if (TextUtils.equals(msg.msgParam.msgId, msgId)) {
                info.setDeleted(isDelete);
                msg.msgParam.state = state;
                // mid is overwritten only when positive and failureBody only when non-empty, so
                // earlier values survive callbacks that lack them.
                if (mid > 0) {
                    msg.msgParam.mid=mid;
                }
                if (!TextUtils.isEmpty(failureBody)) {
                    msg.failureBody = failureBody;
                }
                break;
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 根据唯一消息ID删除消息
     * @param uniqueMsgId 唯一消息ID
     */
    public void removeMessageByUniqueId(String uniqueMsgId) {
        // The iterator's remove avoids a ConcurrentModificationException. Every row whose chat
        // info carries a matching "unique_msg_id" is removed, and rows without that key are kept.
        Iterator<MessageInfo> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            MessageInfo info = iterator.next();
            HashMap<String,Object> param = ChatUtils.getChatInfo(info.getMsg());
            if (param != null && param.containsKey("unique_msg_id")) {
                if (TextUtils.equals(uniqueMsgId,(String)param.get("unique_msg_id"))) {
                    // Rows are removed from the backing list here; the list is refreshed afterwards.
                    iterator.remove();
                }
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 删除模板卡片
     * @param bean 模板卡片实体
     */
    public void removeTemplateCard(TemplateCardBean bean) {
        Iterator<MessageInfo> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            MessageInfo info = iterator.next();
            if (info.getMsg() instanceof TemplateCardBean) {
                TemplateCardBean temp = (TemplateCardBean) info.getMsg();
                // Every card sharing the given nativeId is removed; bean must not be null.
                if (TextUtils.equals(bean.nativeId,temp.nativeId)) {
                    iterator.remove();
                }
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 用新消息替换列表中相同消息ID的消息
     * @param message 新消息
     */
    public void replaceMessage(BaseMsgBean message) {
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            MessageInfo info = messageList.get(i);
            BaseMsgBean msg = info.getMsg();
            // A missing msgParam counts as an empty id on either side, so a message without
            // msgParam replaces the first row whose id is also empty or missing.
            String msgId = "";
            int msgType = -1;
            if (msg != null && msg.msgParam != null) {
                msgId = msg.msgParam.msgId;
                msgType = msg.msgParam.msgType;
            }
            String targetId = "";
            if (message != null && message.msgParam != null) {
                targetId = message.msgParam.msgId;
            }
            if (TextUtils.equals(msgId, targetId)) {
                // 保留原消息项的状态
                MessageInfo newInfo = new MessageInfo(message);
                // The new row keeps the old row's read flag and count, and also the old msgType
                // rather than the new message's.
                newInfo.setRead(info.isRead());
                newInfo.setCount(info.getCount());
                newInfo.setMsgType(msgType);
                messageList.remove(i);
                // Remove and insert are notified at the same index, so only that row is rebound
                // and no full refresh is needed.
                messageAdapter.notifyItemRemoved(i);
                messageList.add(i, newInfo);
                messageAdapter.notifyItemInserted(i);
                index = i;
                break;
            }
        }
        // 替换的是最后一条时滚动到该位置
        if (index == messageAdapter.getItemCount() - 1) {
            int position = index;
            postDelayed(() -> scrollToPosition2(position), 100);
        }
    }

    /**
     * 批量更新消息读取状态
     * @param messageIds 消息ID列表
     * @param readState  新读取状态
     */
    public void updateReadStates(ArrayList<String> messageIds, int readState) {
        for (MessageInfo info : messageList) {
            BaseMsgBean msg = info.getMsg();
            // The inner loop stops at the first matching id, so the work is rows times ids.
            for (String messageId : messageIds) {
                if (msg == null) continue;
                if (msg.msgParam == null) continue;
                if (TextUtils.equals(msg.msgParam.msgId, messageId)) {
                    msg.msgParam.readState = readState;
                    break;
                }
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 更新消息变更内容
     * @param msgId   消息ID
     * @param extra 变更内容
     */
    public void updateMessageExtra(String msgId, HashMap<String, Object> extra) {
        for (MessageInfo info : messageList) {
            BaseMsgBean msg = info.getMsg();
            if (msg == null) continue;
            if (msg.msgParam == null) continue;
            if (TextUtils.equals(msg.msgParam.msgId, msgId)) {

                // The map is assigned by reference, replacing the previous change map rather than
                // merging into it.
                msg.change = extra;
                break;
            }
        }
        refreshMessages(messageList, false, -1);
    }

    /**
     * 标记自己发送的消息已读至指定mid
     * @param mid    最新已读消息ID
     * @param readState 新读取状态
     */
    public void markReadUpTo(long mid, int readState) {
        for (MessageInfo item : messageList) {
            BaseMsgBean msg = item.getMsg();
            if (msg == null|| msg.msgParam == null) continue;
            // Only the user's own messages are considered, and of those only ones in state 4.
            if (!ChatUtils.isSelf(msg)) continue;

            if (msg.msgParam.state == 4) {
                // With mid 100, a message with mid 99 or 100 gets the new readState and one with
                // 101 is skipped.
                if (msg.msgParam.mid > mid) continue;
                msg.msgParam.readState = readState;
            }
        }
        refreshMessages(messageList, false, -1);
    }
}
