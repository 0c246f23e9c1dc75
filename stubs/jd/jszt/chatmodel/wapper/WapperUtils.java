package jd.jszt.chatmodel.wapper;

import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * Stand-in for the jd.jszt IM SDK's holder of host hooks (not served): no host registers a packet generator, so a
 * template body is stored as its JSON and every template counts as a template card (1012).
 */
public final class WapperUtils {
    private static final WapperUtils INSTANCE = new WapperUtils();

    private final IPacketGenerator packetGenerator = new IPacketGenerator() {
        @Override
        public String getTemplateBodyStr(Object body) {
            return JsonProxy.instance().toJson(body);
        }

        @Override
        public int getMsgTypeByNativeId(String nativeId) {
            return 1012;
        }
    };

    public static WapperUtils getInstance() {
        return INSTANCE;
    }

    public IPacketGenerator getPacketGenerator() {
        return packetGenerator;
    }
}
