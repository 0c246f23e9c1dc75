/*
 * Chooses and builds the ChatRow view for one message in the chat list. createRow picks a row by
 * the bean's class: text, voice, image and video each get their own row, and template cards go to
 * createTemplateCardRow. createTemplateCardRow picks by the card's nativeId and, for several ids,
 * by a feature switch that ChatManager reports at call time. Any case without a specific row falls
 * back to DefaultChatRow, so a row is always returned. Notice, system, tips, pre-order, contact
 * and find-way rows are built without the isSelf flag the other rows get.
 */
package app.chat.row;

import android.content.Context;

import com.velvafen.chat.model.SpeechToTextMode;
import com.velvafen.chat.ui.chat.view.AiFindWayChatRow;
import com.velvafen.chat.ui.chat.view.ChatRow;
import com.velvafen.chat.ui.chat.view.DefaultChatRow;
import com.velvafen.chat.ui.chat.view.ImageChatRow;
import com.velvafen.chat.ui.chat.view.LocationChatRow;
import com.velvafen.chat.ui.chat.view.NoCallPhoneContactChatRow;
import com.velvafen.chat.ui.chat.view.NoticeChatRow;
import com.velvafen.chat.ui.chat.view.OrderChatRow;
import com.velvafen.chat.ui.chat.view.OrderKingChatRow;
import com.velvafen.chat.ui.chat.view.PreSendOrderChatRow;
import com.velvafen.chat.ui.chat.view.RichCardChatRow;
import com.velvafen.chat.ui.chat.view.SystemChatRow;
import com.velvafen.chat.ui.chat.view.TextChatRow;
import com.velvafen.chat.ui.chat.view.TipsChatRow;
import com.velvafen.chat.ui.chat.view.VideoChatRow;
import com.velvafen.chat.ui.chat.view.VoiceChatRow;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;

import app.chat.ChatManager;
import app.chat.callback.MessageEventListener;
import app.chat.callback.MessageMenuListener;
import app.chat.callback.TextActionListener;
import app.chat.model.MessageInfo;
import app.chat.util.ChatUtils;

public class ChatRowFactory {

    /**
     * Only the menu listener reaches every row. The speech mode reaches only voice rows, and the
     * text-action and event listeners reach only template card rows.
     */
    public static ChatRow createRow(Context context, MessageInfo info, MessageMenuListener menuListener, SpeechToTextMode mode, TextActionListener textActionListener, MessageEventListener messageEventListener) {
        ChatRow row = null;
        // A null message matches none of these instanceof tests and reaches the fallback below.
        if (info.getMsg() instanceof TextMsgBean) {
            row = new TextChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
        } else if (info.getMsg() instanceof VoiceMsgBean) {
            row = new VoiceChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener, mode);
        } else if (info.getMsg() instanceof ImageMsgBean) {
            row = new ImageChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
        } else if (info.getMsg() instanceof VideoMsgBean) {
            row = new VideoChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
        } else if (info.getMsg() instanceof TemplateCardBean) {
            row = createTemplateCardRow(context, info, menuListener, textActionListener, messageEventListener);
        } else {
            row = null;
        }
        // This fallback catches unknown bean types. Its isSelf flag is taken from the message
        // when there is one.
        if (row == null) {
            // A null message takes the true branch, so isSelf is never called with null.
            row = new DefaultChatRow(context, info.getMsg() == null || ChatUtils.isSelf(info.getMsg()), menuListener);
        }
        return row;
    }

    public static ChatRow createTemplateCardRow(Context context, MessageInfo info, MessageMenuListener menuListener, TextActionListener textActionListener, MessageEventListener messageEventListener) {
        ChatRow row = null;
        if (info.getMsg() instanceof TemplateCardBean) {
            TemplateCardBean templateCardBean = (TemplateCardBean) info.getMsg();
            String nativeId = templateCardBean.nativeId;
            // A null nativeId is treated as an unknown id, since a switch on a null String throws
            // NullPointerException.
            // The case labels are compared with equals, so they must match the sent id exactly,
            // spelling included.
            switch (nativeId == null ? "" : nativeId) {
                case "dada_contactReceicer_template":
                    // With the no-call-phone switch off, this card shows as a plain default row.
                    // The contact row takes no isSelf flag but needs the text action listener.
                    if (ChatManager.getInstance().isNoCallPhoneEnabled()) {
                        row = new NoCallPhoneContactChatRow(context, menuListener, textActionListener);
                    } else {
                        row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    }
                    break;
                case "dada_link_template":
                    // The rich card row is used only while ChatManager reports rich cards as
                    // enabled.
                    if (ChatManager.getInstance().isRichCardEnabled()) {
                        row = new RichCardChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    } else {
                        row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    }
                    break;
                case "dada_template_king_track":
                    // This switch works the other way round from the others: the king-track row is
                    // shown unless the disable flag is set.
                    if (ChatManager.getInstance().isKingTrackDisabled()) {
                        row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    } else {
                        row = new OrderKingChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    }
                    break;
                case "order":
                    // The order and location cards are unconditional and need no feature switch.
                    row = new OrderChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    break;
                case "dada_deliverGuide_template":
                    // The find-way row is the only one here that gets the message event listener,
                    // so it can report events from the card.
                    if (ChatManager.getInstance().isAiFindWayEnabled()) {
                        row = new AiFindWayChatRow(context, menuListener, messageEventListener);
                    } else {
                        row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    }
                    break;
                case "location_template_id":
                    row = new LocationChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    break;
                case "pre_order_event":
                    row = new PreSendOrderChatRow(context, menuListener);
                    break;
                // Numeric-looking ids are matched as text, so the id must arrive as exactly this
                // string to select the notice row.
                case "40100086":
                    if (ChatManager.getInstance().isNoticeEnabled()) {
                        row = new NoticeChatRow(context, menuListener);
                    } else {
                        row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    }
                    break;
                case "40100110":
                    // The system and tips rows are always built without an isSelf flag, whoever
                    // sent the card.
                    row = new SystemChatRow(context, menuListener);
                    break;
                case "tips_event":
                    row = new TipsChatRow(context, menuListener);
                    break;
                default:
                    // Any id not listed, such as a new template id, shows as the generic row
                    // rather than failing.
                    row = new DefaultChatRow(context, ChatUtils.isSelf(info.getMsg()), menuListener);
                    break;
            }
        } else {
            // Reached only when the caller passes a non-template message. The isSelf flag is fixed
            // to true here.
            row = new DefaultChatRow(context, true, menuListener);
        }
        return row;
    }
}
