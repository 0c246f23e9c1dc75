package jd.jszt.chatmodel.database.table;

/**
 * Stand-in for the jd.jszt IM SDK's row of the "chatMessage" table (not served): its columns, as ChatMsgDaoImpl
 * reads and writes them.
 */
public class DbChatMessage {
    public long id;
    public String msgId;
    public int msgType;
    public long mid;
    public String sessionId;
    public String msg;
    public long timestamp;
    public long sentTimestamp;
    public String gid;
    public String sender;
    public String senderApp;
    public String receiver;
    public String receiverApp;
    public String ext;
    public int expire;
    public long readTime;
    public int tState;
    public int state;
    public int readState;
    public String search;
    public int type;
    public String venderId;
    public String entry;
    public String groupId;
    public String param;
    public String chatInfo;
    public String keyWordPrompt;
    public String urlPromptMap;
    public String contentTranslate;
    public String actionCode;
    public int flag;
    public String failureBody;
    public String packet;
    public long root;
    public String replyBean;
    public long replyMid;
    public int urlCheck;
    public int taskCheck;
    public int taskState;
    public String taskResult;
    public String reserve1;
    public String reserve2;
    public String reserve3;
    /** Not stored: the message came with a history pull. */
    public transient boolean pull;
}
