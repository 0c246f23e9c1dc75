package jd.jszt.chatmodel.define;

/**
 * Stand-in for the jd.jszt IM SDK's message types (not served): a stored type keeps the message's kind in its low
 * 16 bits and an index above them.
 */
public final class ChatBaseDefine {
    private ChatBaseDefine() {
    }

    public static int maskType(int type, int index) {
        return (index << 16) | (type & 0xFFFF);
    }

    public static int getType(int maskedType) {
        return maskedType & 0xFFFF;
    }
}
