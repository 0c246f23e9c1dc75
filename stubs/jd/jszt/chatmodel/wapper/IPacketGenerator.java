package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's host hook for custom template messages (not served): the stored text of a
 * template body and the message type that a template's native id stands for.
 */
public interface IPacketGenerator {
    String getTemplateBodyStr(Object body);

    int getMsgTypeByNativeId(String nativeId);
}
