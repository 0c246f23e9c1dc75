/*
 * Maps a received chat packet to a stored row by choosing a generator from the body's "type"
 * string. A body that arrived as an untyped Map is first converted into the matching typed body
 * class. Then text, image, emoji, voice, video, file, location, sys and template2 each dispatch to
 * their own generator.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import java.util.Map;

import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.TcpDownTempleCard;
import jd.jszt.chatmodel.protocol.down.TcpDownChatEmoji;
import jd.jszt.chatmodel.protocol.down.TcpDownChatFile;
import jd.jszt.chatmodel.protocol.down.TcpDownChatImage;
import jd.jszt.chatmodel.protocol.down.TcpDownChatLocation;
import jd.jszt.chatmodel.protocol.down.TcpDownChatSys;
import jd.jszt.chatmodel.protocol.down.TcpDownChatText;
import jd.jszt.chatmodel.protocol.down.TcpDownChatVideo;
import jd.jszt.chatmodel.protocol.down.TcpDownChatVoice;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;

public class BaseConvertPacketToDb{
    /**
     * Returns null when the body is not a TcpChatMessageBase.Body after conversion, or when its
     * type has no case. The packet's body field is replaced in place when a Map is converted.
     */
    public DbChatMessage convertPacketToDb(TcpChatMessageBase packet) {
        try {
            if (packet.body instanceof Map) {
                // A "type" value that is not a String throws a ClassCastException here. The catch
                // below handles it and the body stays a Map.
                String type = (String) ((Map) packet.body).get("type");
                if ("text".equals(type)) {
                    // The Map is serialized to JSON and parsed back into the typed class, so a
                    // text body with "content" ends up in TcpDownChatText.Body. An unrecognized
                    // type leaves the Map untouched, which later leads to a null result.
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatText.Body.class);
                } else if ("emoji".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatEmoji.Body.class);
                } else if ("image".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatImage.Body.class);
                } else if ("voice".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatVoice.Body.class);
                } else if ("video".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatVideo.Body.class);
                } else if ("file".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatFile.Body.class);
                } else if ("location".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatLocation.Body.class);
                } else if ("sys".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownChatSys.Body.class);
                } else if ("template2".equals(type)) {
                    packet.body = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(packet.body), TcpDownTempleCard.Body.class);
                }
            }
        } catch (Exception e) {
            // A failed conversion is only logged. The code falls through with the body as it was,
            // which is usually still a Map, so the method returns null.
            LogUtils.e("convertPacketToDb", e.toString());
        }

        if (packet.body instanceof TcpChatMessageBase.Body) {
            TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) packet.body;
            // The switch works on the typed body's own type field, not on the Map key read above.
            switch (body.type) {
                case "text":
                    return new TextDbGenerator(packet).generate();
                case "image":
                    return new ImageDbGenerator(packet).generate();
                case "emoji":
                    return new EmojiDbGenerator(packet).generate();
                case "voice":
                    return new VoiceDbGenerator(packet).generate();
                case "video":
                    return new VideoDbGenerator(packet).generate();
                case "file":
                    return new FileDbGenerator(packet).generate();
                case "location":
                    return new LocationDbGenerator(packet).generate();
                case "sys":
                    return new SystemDbGenerator(packet).generate();
                case "template2":
                    return new TemplateCardDbGenerator(packet).generate();
                default:
                    break;
            }
        }
        // Reached for unknown types and for bodies that never became a TcpChatMessageBase.Body.
        return null;
    }
}
