/*
 * Named integer codes for the TCP layer. TcpDownFailure and TcpDownServerMsg match the
 * NOTIFY_FAILURE values against a received body's code, and most matched codes are then posted
 * again as the what field of an Android handler Message. Changing one of these values therefore
 * changes both the match and the message the handler sees. The other groups hold two packet-level
 * notify values, the auth failure codes and the service command values.
 */
package jd.jszt.jimcorewrapper.tcp;

public class TcpConstant {

    /**
     * Besides its own code, this value is also the what used when either down handler receives
     * code 210002.
     */
    public static final int NOTIFY_FAILURE_5 = 5;
    /** 按照TCP新约定定义的session失效的错误code*/
    public static final int NOTIFY_FAILURE_10 = 10;
    public static final int NOTIFY_FAILURE_11 = 11;
    public static final int NOTIFY_FAILURE_12 = 12;
    public static final int NOTIFY_FAILURE_13 = 13;
    public static final int NOTIFY_FAILURE_14 = 14;
    public static final int NOTIFY_FAILURE_19 = 19;
    public static final int NOTIFY_FAILURE_90 = 90;
    public static final int NOTIFY_FAILURE_91 = 91;
    public static final int NOTIFY_FAILURE_92 = 92;
    public static final int NOTIFY_FAILURE_101 = 101;
    public static final int NOTIFY_FAILURE_105 = 105;
    public static final int NOTIFY_FAILURE_110 = 110;//收到110通知重新登录
    public static final int NOTIFY_FAILURE_111 = 111;
    public static final int NOTIFY_FAILURE_112 = 112;
    public static final int NOTIFY_FAILURE_137 = 137;
    public static final int NOTIFY_FAILURE_196 = 196;
    public static final int NOTIFY_FAILURE_197 = 197;
    public static final int NOTIFY_FAILURE_198 = 198;
    public static final int NOTIFY_FAILURE_199 = 199;
    public static final int NOTIFY_FAILURE_210002 = 210002;
    public static final int NOTIFY_FAILURE_210011 = 210011;
    public static final int NOTIFY_FAILURE_236032 = 236032;
    public static final int NOTIFY_FAILURE_401209 = 401209;
    public static final int NOTIFY_FAILURE_500 = 500;

    /**
     * Written in hex: 0x801 is 2049 and 0x800 is 2048, and neither equals any NOTIFY_FAILURE value
     * above.
     */
    public static final int NOTIFY_PACKET_TIMEOUT = 0x801;
    public static final int NOTIFY_MSG_5S_INFORM_ONCE = 0x800;

    /////////////////////////////////////////////////AUTH失败消息FAILURE定义
    /** AUTH会话重复*/
    public static final int A2_OVERDUE_205 = 205;
    /** USER_NOT_FOUND*/
    public static final int A2_OVERDUE_21000010 = 21000010;
    /** 无法登录*/
    public static final int A2_OVERDUE_2030004 = 2030004;

    /////////////////////////////////////////////////////TCPSERVICE四大组件外部消息定义
    //清除待发消息缓存
    public static final int SERVICE_COMMAND_REMOVE_TIMEOUT_MSG = 700;
    //断开当前TCP连接，清除掉TCP的session，重新登录
    public static final int SERVICE_COMMAND_CLEAR_SESSION = 701;
    //清除缓存消息，断开当前TCP连接，清除掉TCP的session和TCP的用户登录信息缓存，重新登录
    public static final int SERVICE_COMMAND_CLEAR_ALL = 702;

}
