package jd.jszt.im;

import jd.jszt.im.service.JDIMConversationListService;
import jd.jszt.serviceprovider.ServiceLoader;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the SDK's entry, handing out its services (null while a service's implementation is not in the build). */
public final class JDIMSDK {
    private static final JDIMSDK INSTANCE = new JDIMSDK();

    private JDIMSDK() {
    }

    public static JDIMSDK getInstance() {
        return INSTANCE;
    }

    public JDIMConversationListService getConversationListService() {
        return ServiceLoader.get(JDIMConversationListService.class);
    }
}
