package jd.jszt.chatmodel.convert;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the bean class that a message of the given msgType parses into (the base bean for an unknown type). */
public class SimpleMsgBeanFactory {
    public Class buildMsgBean(int msgType) {
        switch (ChatBaseDefine.getType(msgType)) {
            case 1: return TextMsgBean.class;
            case 2: return ImageMsgBean.class;
            case 3: return VoiceMsgBean.class;
            case 4: return FileMsgBean.class;
            case 5: return VideoMsgBean.class;
            case 6: return LocationMsgBean.class;
            case 7: return EmojiMsgBean.class;
            case 1012: return TemplateCardBean.class;
            case 10000: return SystemMsgBean.class;
            default: return BaseMsgBean.class;
        }
    }
}
