/*
 * Converts a received image packet into a stored row. It copies size, dimensions, local and
 * thumbnail paths and the sticker value into an ImageMsgBean saved as JSON. The message type uses
 * base 8 for URLs ending in ".gif" and base 2 for every other image.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatImage;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class ImageDbGenerator extends AbstractConvertDbGenerator {


    public ImageDbGenerator(TcpChatMessageBase packet) {
        super(packet);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpDownChatImage.Body) {
            TcpDownChatImage.Body body = (TcpDownChatImage.Body) mPacket.body;
            ImageMsgBean imageMsgBean = new ImageMsgBean();
            imageMsgBean.imgUrl = body.url;
            imageMsgBean.imgHeight = body.height;
            imageMsgBean.imgWidth = body.width;
            imageMsgBean.imgPath = body.localPath;
            imageMsgBean.imgSize = body.size;
            imageMsgBean.thumbUrl = body.thumbnailUrl;
            imageMsgBean.showWidth = body.msgWidth;
            imageMsgBean.showHeight = body.msgHeight;
            imageMsgBean.thumbPath = body.thumbnailPath;
            imageMsgBean.sticker = body.sticker;
            imageMsgBean.change = body.change;
            imageMsgBean.packet = mPacket.originPacket;
            mDbChatMessage.packet = imageMsgBean.packet;
            mDbChatMessage.msg = JsonProxy.instance().toJson(imageMsgBean);
        }
    }


    @Override
    public void generateMsgType() {

        boolean fromMe = TextUtils.equals(MyInfo.owner(), mDbChatMessage.sender) && TextUtils.equals(MyInfo.appId(), mDbChatMessage.senderApp);
        if (mPacket.body instanceof TcpDownChatImage.Body) {
            TcpDownChatImage.Body body = (TcpDownChatImage.Body) mPacket.body;
            // The suffix check is case-sensitive, so "pic.gif" takes base 8 while "pic.GIF" and a
            // null url take base 2.
            if (body.url != null && body.url.endsWith(".gif")) {
                mDbChatMessage.msgType = ChatBaseDefine.maskType(8, fromMe ? 1 : 2);
            } else {
                mDbChatMessage.msgType = ChatBaseDefine.maskType(2, fromMe ? 1 : 2);
            }
        } else {
            // Any other body type falls back to the plain image base of 2.
            mDbChatMessage.msgType = ChatBaseDefine.maskType(2, fromMe ? 1 : 2);
        }

    }

}
