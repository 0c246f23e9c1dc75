/*
 * Registers protocol names against message classes in the jimcore MessageType tables so that
 * packets can later be encoded and decoded by name. init() fills the upstream and downstream
 * tables with a fixed set of chat, pull, read-state, translation and group protocols.
 * addTcpDownBodyClass registers one downstream class and also adds the matching nested body
 * classes to the jimcorewrapper registry under the same name. Neither method removes entries, so
 * calling them again with a name adds that name to the tables again.
 */
package jd.jszt.chatmodel.protocol;

import jd.jszt.chatmodel.protocol.down.BaseTcpDownChatSys;
import jd.jszt.chatmodel.protocol.down.TcpDownCheckReadResult;
import jd.jszt.chatmodel.protocol.down.TcpDownEventMessage;
import jd.jszt.chatmodel.protocol.down.TcpDownMessageTranslate;
import jd.jszt.chatmodel.protocol.down.TcpDownMsgRead;
import jd.jszt.chatmodel.protocol.down.TcpDownNotifyNew;
import jd.jszt.chatmodel.protocol.down.TcpDownPullMsgReadResult;
import jd.jszt.chatmodel.protocol.down.TcpDownPullResult;
import jd.jszt.chatmodel.protocol.down.TcpDownSyncMsgResult;
import jd.jszt.chatmodel.protocol.up.TcpUpChatTranslate;
import jd.jszt.chatmodel.protocol.up.TcpUpCheckRead;
import jd.jszt.chatmodel.protocol.up.TcpUpDelMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpPull;
import jd.jszt.chatmodel.protocol.up.TcpUpPullMsgRead;
import jd.jszt.chatmodel.protocol.up.TcpUpRead;
import jd.jszt.chatmodel.protocol.up.TcpUpReceived;
import jd.jszt.chatmodel.protocol.up.TcpUpSlaMsgReceiveAck;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;
import jd.jszt.groupmodel.group.down.TcpDownGroupGet;
import jd.jszt.groupmodel.group.down.TcpDownGroupGetRoster;
import jd.jszt.groupmodel.group.down.TcpDownGroupInvite;
import jd.jszt.groupmodel.group.down.TcpDownGroupMemberDelete;
import jd.jszt.groupmodel.group.down.TcpDownGroupMemberIn;
import jd.jszt.groupmodel.group.down.TcpDownGroupSet;
import jd.jszt.groupmodel.group.up.TcpUpGroupGet;
import jd.jszt.groupmodel.group.up.TcpUpGroupGetRoster;
import jd.jszt.groupmodel.group.up.TcpUpGroupInvite;
import jd.jszt.groupmodel.group.up.TcpUpGroupMemberDelete;
import jd.jszt.groupmodel.group.up.TcpUpGroupSet;
import jd.jszt.jimcore.tcp.messageType.MessageType;

public class ProtocolManager {

    //初始化添加协议
    public static void addTcpDownBodyClass(String protocolName, Class bodyClazz) {
        MessageType.addTcpDownProtocolClass(protocolName, bodyClazz);

        Class[] childs = bodyClazz.getDeclaredClasses();
        for (Class child : childs) {
            Class supClazz = child.getSuperclass();

            // Matches when the direct superclass is exactly TcpChatMessageBase.Body,
            // TcpChatTemplateBase.Body or BaseTcpDownChatSys.Body. An interface or Object has a
            // null superclass and fails every comparison.
            if (supClazz != null
                    && ((supClazz == TcpChatMessageBase.Body.class)
                        || (supClazz == TcpChatTemplateBase.Body.class))
                    || (supClazz == TcpChatTemplateBase.Body.class)
                    || (supClazz == BaseTcpDownChatSys.Body.class)) {
                // Uses the jimcorewrapper MessageType, a different class from the jimcore
                // MessageType imported above, so body classes are stored in a separate registry
                // from the outer classes.
                jd.jszt.jimcorewrapper.tcp.messageType.MessageType.addTcpDownProtocolBodyClass(protocolName, child);

            }

        }
    }

    /**
     * Upstream and downstream names go into separate tables, so the same name can appear in both.
     * msg_read_ack, group_set, group_invite and group_member_delete each map to one Tcp*Up* class
     * and one Tcp*Down* class. No body classes are registered here.
     */
    public static void init() {
        //消息receivedAck
        MessageType.addTcpUpProtocolClass("msg_receive_ack", TcpUpReceived.class);
        //消息已读ack
        MessageType.addTcpUpProtocolClass("msg_read_ack", TcpUpRead.class);
        //去拉取服务端该channel下maxid更大的数据
        MessageType.addTcpUpProtocolClass("pull", TcpUpPull.class);
        //拉消息的已读状态
        MessageType.addTcpUpProtocolClass("pull_msg_read", TcpUpPullMsgRead.class);
        //消息翻译
        MessageType.addTcpUpProtocolClass("chat_translate", TcpUpChatTranslate.class);
        //协议群创建，设置群昵称
        MessageType.addTcpUpProtocolClass("group_set", TcpUpGroupSet.class);
        //协议群邀请和接受邀请
        MessageType.addTcpUpProtocolClass("group_invite", TcpUpGroupInvite.class);
        //协议群踢人
        MessageType.addTcpUpProtocolClass("group_member_delete", TcpUpGroupMemberDelete.class);
        //协议群得到群基本信息
        MessageType.addTcpUpProtocolClass("group_get", TcpUpGroupGet.class);
        //协议群得到群roster信息
        MessageType.addTcpUpProtocolClass("group_roster_get", TcpUpGroupGetRoster.class);
        //多webview，前端checkSessionRead下传的消息数据
        MessageType.addTcpUpProtocolClass("check_session_read", TcpUpCheckRead.class);
        //删除消息
        MessageType.addTcpUpProtocolClass("del_message", TcpUpDelMessage.class);
        //slaver回复ack给master
        MessageType.addTcpUpProtocolClass("sla_msg_receive_ack", TcpUpSlaMsgReceiveAck.class);
        //sync已读状态给slaver
        MessageType.addTcpUpProtocolClass("sync_msg", TcpUpSyncMsg.class);


        //协议获取消息data的结果，返回的pull.id
        MessageType.addTcpDownProtocolClass("pull_result", TcpDownPullResult.class);
        //pull_msg_read_result
        MessageType.addTcpDownProtocolClass("pull_msg_read_result", TcpDownPullMsgReadResult.class);
        //协议已读ack
        MessageType.addTcpDownProtocolClass("msg_read_ack", TcpDownMsgRead.class);
        //协议事件消息
        MessageType.addTcpDownProtocolClass("event_message", TcpDownEventMessage.class);

        //翻译消息
        MessageType.addTcpDownProtocolClass("chat_translate_result", TcpDownMessageTranslate.class);
        //群消息
        //群属性改变
        MessageType.addTcpDownProtocolClass("group_set", TcpDownGroupSet.class);
        //群邀请，接受和退出
        MessageType.addTcpDownProtocolClass("group_invite", TcpDownGroupInvite.class);
        //群移除人员
        MessageType.addTcpDownProtocolClass("group_member_delete", TcpDownGroupMemberDelete.class);
        //群组成员、群角色信息获取结果
        MessageType.addTcpDownProtocolClass("group_get_result", TcpDownGroupGet.class);
        //协议群roster获取结果
        MessageType.addTcpDownProtocolClass("group_roster_get_result", TcpDownGroupGetRoster.class);
        //群成员加入
        MessageType.addTcpDownProtocolClass("group_member_in", TcpDownGroupMemberIn.class);
        //多webview同步已读状态
        MessageType.addTcpDownProtocolClass("check_session_read_result", TcpDownCheckReadResult.class);
        //会话消息
        //新会话通知
        MessageType.addTcpDownProtocolClass("notify_new", TcpDownNotifyNew.class);
        //同步消息结果
        MessageType.addTcpDownProtocolClass("sync_msg_result", TcpDownSyncMsgResult.class);

    }
}
