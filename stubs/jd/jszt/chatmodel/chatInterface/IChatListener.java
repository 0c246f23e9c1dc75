package jd.jszt.chatmodel.chatInterface;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;

/**
 * Stand-in for the jd.jszt IM SDK's listener of a customer-service chat (not served): the calls its chat view model
 * and wrapper (in the tree) make on it, besides the chat model listener.
 */
public interface IChatListener {
    void onQuickEntryResult(QuickEntryResult data);

    void onCardListResult(long count, CardListResult data);

    void onComponentListResult(ComponentListResult data);

    void onCardInfoResult(String cardId, CardDetailResult data);

    void onTransfer(String sessionId, String fromVenderId, String fromBusinessId, String toVenderId, String toBusinessId, String toWaiter, BaseMsgBean notice);

    void onRefreshSkillGroup(String sessionId, String skillGroupId, String errorMsg, boolean stateBusiness);

    void onUpdateTextTranslate(String sessionId, ArrayList<BaseMsgBean> msgBeans);

    void onEmojiInfoResult(SmileyResult data);

    void onUpdateVenderInfo(String venderId, String avatar, String name);
}
