/*
 * Wraps the base packet-to-row conversion with a second attempt for template2 bodies when the base
 * returns null.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;

/**
 * 转换，包兼容处理
 */
public class ConvertPacketToDb extends BaseConvertPacketToDb {

    @Override
    public DbChatMessage convertPacketToDb(TcpChatMessageBase packet) {
        // The retry below runs only when the base gives null. It covers only a typed body whose
        // type is "template2"; any other case still returns null.
        DbChatMessage def = super.convertPacketToDb(packet);

        if (def == null){
            if (packet.body instanceof TcpChatMessageBase.Body) {
                TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) packet.body;
                switch (body.type) {
                    case "template2":
                        return new TemplateCardDbGenerator(packet).generate();
                }
            }
        }
        return def;

    }
}
