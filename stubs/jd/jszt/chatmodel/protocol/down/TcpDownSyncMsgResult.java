package jd.jszt.chatmodel.protocol.down;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's result of a read-state sync (not served): ProtocolManager (in the tree) registers it under its packet
 * type; nothing here sends or reads one, so it has only the packet's common fields.
 */
public class TcpDownSyncMsgResult extends BaseMessage {
}
