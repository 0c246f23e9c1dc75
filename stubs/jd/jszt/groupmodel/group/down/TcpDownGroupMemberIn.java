package jd.jszt.groupmodel.group.down;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's group member's joining (not served): ProtocolManager (in the tree) registers it under its packet
 * type; nothing here sends or reads one, so it has only the packet's common fields.
 */
public class TcpDownGroupMemberIn extends BaseMessage {
}
