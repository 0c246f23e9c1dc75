package jd.jszt.chatmodel.business;

import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import jd.jszt.chatmodel.bean.ChatBeanUtils;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * Stand-in for the jd.jszt IM SDK's helper of its chat view model (not served), written from its callers
 * ChatViewModelImpl and ChatViewWapperImpl (in the tree): a card or template message is sent on the chat's own
 * thread through the sender service, a common card without its portal data asks for the card's details, and a
 * vender's new card reaches the chat on the main thread.
 */
public final class ChatViewModelSub {
    private ChatViewModelSub() {
    }

    public static void processCommonCardResult(ExecutorService executor, final IChatViewWapper wapper, final ChatViewInput input,
                                               final TemplateCommonCardBean cardBean, final long card, String referenceId,
                                               final PortalData portalData, final IMsgSendResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ServiceLoader.get(IMsgSend.class).sendMsg(cardBean, result);
                if (portalData == null && wapper != null && input != null) {
                    wapper.getCardData(MyInfo.appId(), MyInfo.owner(), null, String.valueOf(cardBean.cardId),
                            cardBean.msgParam.mid, cardBean.msgParam.msgId);
                }
            }
        });
    }

    public static void sendTempleCard(ExecutorService executor, ChatViewInput input, RequestData requestData, String id,
                                      String templateId, HashMap<String, Object> attribute, final IMsgSendResult callback) {
        final TemplateCardBean bean = new TemplateCardBean();
        ChatBeanUtils.setBaseParam(bean, input, requestData, true, 1012);
        bean.nativeId = id;
        bean.content = templateId;
        bean.data = attribute;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ServiceLoader.get(IMsgSend.class).sendMsg(bean, callback);
            }
        });
    }

    public static void refreshVenderInfo(ChatViewInput input, ContactResult result, Handler timeoutHandler, Handler mainHandler,
                                         Runnable runnable) {
        if (input != null && result != null && result.bean != null) {
            mainHandler.post(runnable);
        }
    }
}
