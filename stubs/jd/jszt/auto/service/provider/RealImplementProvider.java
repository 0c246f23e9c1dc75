/**
 * Stand-in for the service registry that the jd.jszt IM SDK's build generates (its other parts are copied in
 * src/main/java/jd/jszt), which no registry serves: each service interface that jd.jszt.serviceprovider.ServiceLoader
 * hands out, with the class of the tree that implements it. A pair joins the map only when both classes are in the
 * build, so the map grows as the SDK's files come in.
 */
package jd.jszt.auto.service.provider;

import java.util.HashMap;

public class RealImplementProvider {

    private static final String[][] IMPLEMENTS = {
            {"jd.jszt.recentmodel.business.IRecentModel", "jd.jszt.recentmodel.RecentModelImpl"},
            {"jd.jszt.chatmodel.chatInterface.IMsgSend", "jd.jszt.chatmodel.business.send.SendMsgImpl"},
            {"jd.jszt.im.service.JDIMConversationListService", "jd.jszt.im.service.JDIMConversationListServiceImpl"},
            {"jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent", "jd.jszt.recentmodel.cache.RecentCacheImpl"},
            {"jd.jszt.chatmodel.service.IChatViewModel", "jd.jszt.chatmodel.business.ChatViewModelImpl"},
            {"jd.jszt.chatmodel.service.IChatViewWapper", "jd.jszt.chatmodel.business.ChatViewWapperImpl"},
    };

    public HashMap<Class, Class> get() {
        HashMap<Class, Class> map = new HashMap<>();
        ClassLoader loader = RealImplementProvider.class.getClassLoader();
        for (String[] pair : IMPLEMENTS) {
            try {
                map.put(Class.forName(pair[0], false, loader), Class.forName(pair[1], false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // not in this build
            }
        }
        return map;
    }
}
