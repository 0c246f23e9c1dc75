package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's row-to-packet generator base (not served): a subclass makes the outgoing
 * packet of a stored chat row, then fills its body from the row.
 */
public abstract class AbstractConvertPacketGenerator {

    public DbChatMessage mDbChatMessage;
    public BaseMessage mPacket;

    public AbstractConvertPacketGenerator(DbChatMessage dbChatMessage) {
        this.mDbChatMessage = dbChatMessage;
    }

    public BaseMessage generate() {
        mPacket = createPacket();
        generateBody();
        return mPacket;
    }

    public abstract BaseMessage createPacket();

    public abstract void generateBody();
}
