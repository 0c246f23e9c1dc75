/*
 * Converts a received location packet into a stored row. It copies the coordinates, label, image,
 * title and url into a LocationMsgBean saved as JSON in msg, and it sets the type from base code 6
 * and whether the current user sent it.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatLocation;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class LocationDbGenerator extends AbstractConvertDbGenerator {


    public LocationDbGenerator(TcpChatMessageBase packet) {
        super(packet);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpDownChatLocation.Body) {
            TcpDownChatLocation.Body body = (TcpDownChatLocation.Body) mPacket.body;
            LocationMsgBean locationMsgBean = new LocationMsgBean();

            locationMsgBean.locationX = body.locationX;
            locationMsgBean.locationY = body.locationY;
            locationMsgBean.label = body.label;
            locationMsgBean.image = body.image;
            locationMsgBean.title = body.title;
            locationMsgBean.url = body.url;
            locationMsgBean.change = body.change;
            // The original packet is stored both inside the JSON and in the row's packet column.
            locationMsgBean.packet = mPacket.originPacket;
            mDbChatMessage.packet = locationMsgBean.packet;
            mDbChatMessage.msg = JsonProxy.instance().toJson(locationMsgBean);
        }

    }

    @Override
    public void generateMsgType() {

        // Direction is 1 only when both the owner and the app id match the sender, and 2
        // otherwise.
        boolean fromMe = TextUtils.equals(MyInfo.owner(), mDbChatMessage.sender) && TextUtils.equals(MyInfo.appId(), mDbChatMessage.senderApp);
        mDbChatMessage.msgType = ChatBaseDefine.maskType(6, fromMe ? 1 : 2);

    }
}
