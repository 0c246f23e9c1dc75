package jd.jszt.chatmodel.protocol.up;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's request to translate messages (not served): ProtocolManager (in the tree) registers it under its packet
 * type; nothing here sends or reads one, so it has only the packet's common fields.
 */
public class TcpUpChatTranslate extends BaseMessage {
}
