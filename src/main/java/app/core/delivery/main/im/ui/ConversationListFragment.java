package app.core.delivery.main.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvafen.chat.ui.conversation.ConversationListLayout;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chat.ChatManager;
import app.chat.ChatSessionManager;
import app.chat.callback.LoginListener;
import app.chat.model.ConversationInfo;
import app.chat.util.ChatConstants;
import app.mvp.BaseView;
import app.navigation.RouteNavigator;
import jd.jszt.im.JDIMSDK;
import jd.jszt.im.model.Conversation;
import k.i.g.f.im.IMManager;

/**
 * The message tab of the notice center (MessageTabsProvider): the courier's IM conversations, newest first, in the
 * chat's conversation list (ConversationListLayout), with each one's unread count; its empty state when there are
 * none. The list comes from the IM SDK's conversation list service once the IM account is logged in (with a fresh
 * token asked for when it is not); a conversation opens its chat.
 */
public class ConversationListFragment extends Fragment implements LoginListener {

    private ConversationListLayout conversationList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationList = view.findViewById(R.id.conversation_list_layout);
        View empty = view.findViewById(R.id.tv_conversation_empty);
        ((ViewGroup) empty.getParent()).removeView(empty);
        conversationList.addContentView(empty);
        conversationList.setOnConversationListener((v, info) -> openConversation(info));
        if (ChatSessionManager.getInstance().getPin() != null && tokenInfo() != null) {
            observe();
        } else {
            ChatManager.getInstance().addMessageListener(this);
            IMManager.refreshToken(getActivity() instanceof BaseView ? (BaseView) getActivity() : null);
        }
    }

    @Override
    public void onDestroyView() {
        ChatManager.getInstance().getMessageListeners().remove(this);
        super.onDestroyView();
    }

    @Override
    public void onSuccess() {
        View view = getView();
        if (view != null) {
            view.post(() -> {
                if (getView() != null && tokenInfo() != null) {
                    observe();
                }
            });
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }

    private static IMTokenInfo tokenInfo() {
        return Transporter.get() == null ? null : Transporter.get().getIMTokenInfo();
    }

    private void observe() {
        ChatManager.getInstance().getMessageListeners().remove(this);
        ChatSessionManager session = ChatSessionManager.getInstance();
        IMTokenInfo token = tokenInfo();
        JDIMSDK.getInstance().getConversationListService()
                .getObservable(requireContext(), session.getPin(), session.getAppId(), token.getLoginToken(), token.getNonce())
                .observe(getViewLifecycleOwner(), this::show);
    }

    private void show(Map<String, Conversation> conversations) {
        List<ConversationInfo> infos = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.getMsg() != null && conversation.getMsg().msgParam != null) {
                ConversationInfo info = new ConversationInfo(conversation);
                info.setTime(conversation.getSortTimestamp());
                // The row shows the summary as the partner's name.
                info.setSummary(conversation.getName());
                infos.add(info);
            }
        }
        infos.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        conversationList.setData(infos);
    }

    /** Opens the chat with the conversation's partner: the pair of its session id ("pin:app:pin:app") that is not ours. */
    private void openConversation(ConversationInfo info) {
        if (info == null) {
            return;
        }
        String[] pair = info.getConversation().getSessionId().split(":");
        if (pair.length != 4) {
            return;
        }
        int partner = pair[0].equalsIgnoreCase(ChatConstants.pin) ? 2 : 0;
        RouteNavigator.openConversation(null, null, null, null, info.getSummary(), pair[partner], pair[partner + 1],
                info.getConversation().getSessionId(), 0, null);
    }
}
