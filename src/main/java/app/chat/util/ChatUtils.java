/*
 * Static helpers for the chat screens. They build outgoing image, video and voice message beans
 * and local-only template cards, read feature switches from a ChatConfig, and turn a message into
 * list digests or notification preview text. They also keep a process-wide list of remembered
 * message ids, filled by rememberMsgId, checked by containsMsgId and emptied by clearMsgIds. Media
 * beans get sender set to ChatConstants.selfId, so isSelf later treats them as the user's own. The
 * template cards leave sender unset, so they count as not the user's own. Several helpers read
 * ChatConstants and ChatManager flags at call time, so their results follow the current role, user
 * id and switches.
 */
package app.chat.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.velvafen.chat.R;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.chat.model.ConversationParams;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.im.model.Conversation;

import app.chat.ChatManager;
import app.chat.model.MessageInfo;
import app.chat.media.VoicePlayer;
import app.logging.Logger2;
import app.chat.report.TrackReporter;

public class ChatUtils {
    /**
     * Shared by every caller in the process. Duplicate ids are kept, and containsMsgId scans the
     * list linearly.
     */
    public static final List<String> msgIds = new ArrayList<>();

    /**
     * 获取对话额外信息chat_info
     *
     * @param msgBean 消息体
     * @return 消息体chat_info
     */
    public static HashMap<String, Object> getChatInfo(BaseMsgBean msgBean) {
        // Template cards carry their extra data in data, not chatInfo, so this returns the field
        // the card actually uses. A null bean gives null.
        if (msgBean instanceof TemplateCardBean) {
            TemplateCardBean templateCardBean = (TemplateCardBean) msgBean;
            return templateCardBean.data;
        }
        return msgBean != null ? msgBean.chatInfo : null;
    }

    /**
     * 创建提示消息
     *
     * @param infoTip 提示
     * @return 消息
     */
    public static TemplateCardBean createReplyTipsMsg(String infoTip) {
        // The tip text goes under reply_tips_content. The bean has no sender, so isSelf returns
        // false for it and it is not shown as the user's own.
        HashMap<String, Object> chatInfo = new HashMap<>();
        //卡片内容
        chatInfo.put("reply_tips_content", infoTip);
        TemplateCardBean templateCardBean = new TemplateCardBean();
        templateCardBean.data = chatInfo;
        templateCardBean.nativeId = "tips_event";
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 1012;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        // The id comes from newMsgId, so it starts with the current user id followed by the
        // creation time in milliseconds.
        paramBean.msgId = newMsgId();
        templateCardBean.msgParam = paramBean;
        return templateCardBean;
    }

    /**
     * Paths come from media.x() and media.g() as they stand, and width and height come from the
     * picked media.
     */
    public static ImageMsgBean createImageMsg(LocalMedia media, String msgId) {
        ImageMsgBean imageMsg = new ImageMsgBean();
        imageMsg.imgPath = media.x();
        imageMsg.imgWidth = media.getWidth();
        imageMsg.imgHeight = media.getHeight();
        imageMsg.thumbPath = media.g();
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 2;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        paramBean.msgId = msgId;
        // The same state 3 is set by the video and voice builders, so freshly built outgoing media
        // share one starting state.
        paramBean.state = 3;
        paramBean.sender = ChatConstants.selfId;
        imageMsg.msgParam = paramBean;
        HashMap<String, Object> chatInfo = new HashMap<>();
        // unique_msg_id repeats msgId under the same key that createCommonParams writes.
        chatInfo.put("unique_msg_id", msgId);
        imageMsg.chatInfo = chatInfo;
        return imageMsg;
    }

    /**
     * 创建图片消息体 （通过图片地址）
     *
     * @param imgPath 原图片地址
     * @param msgId   消息id
     * @return 消息体
     */
    public static ImageMsgBean createImageMsgFromPath(@NonNull String imgPath, @NonNull String msgId) {
        ImageMsgBean imageMsg = new ImageMsgBean();
        imageMsg.imgPath = imgPath;
        // A bare path gives no dimensions, so width and height stay 0 and the original image also
        // serves as its thumbnail.
        imageMsg.imgWidth = 0;
        imageMsg.imgHeight = 0;
        imageMsg.thumbPath = imgPath;
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 2;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        paramBean.msgId = msgId;
        paramBean.state = 3;
        paramBean.sender = ChatConstants.selfId;
        imageMsg.msgParam = paramBean;
        HashMap<String, Object> chatInfo = new HashMap<>();
        chatInfo.put("unique_msg_id", msgId);
        imageMsg.chatInfo = chatInfo;
        return imageMsg;
    }

    /**
     * 创建预下单卡片
     */
    public static TemplateCardBean createPreOrderCardOrNull(ConversationParams params) {
        //thirdOrderNo为空的时候不显示预下单卡片
        if (params != null && params.thirdOrderNo != null) {
            // Only a null thirdOrderNo is rejected, so an empty string still produces a card.
            return createPreOrderCard(params);
        }
        return null;
    }

    /**
     * 可能创建回复提示卡片（如果前5条消息中没有自己发的消息，则创建回复提示卡片）
     *
     * @param context 上下文
     * @param list    消息列表
     * @param params  会话参数
     * @return 消息体
     */
    public static TemplateCardBean maybeCreateReplyTips(Context context, List<BaseMsgBean> list, ConversationParams params) {
        boolean maybeCreateTip = true;
        // Only the first five entries are checked. For example, in an 8-message list whose only
        // own message is at index 6, none of indexes 0–4 is the user's, so a tip is still created.
        int count = list.size();
        if (count > 5) {
            count = 5;
        }

        for (int i = 0; i < count; i++) {
            boolean isSelf = isSelf(list.get(i));
            if (isSelf) {
                maybeCreateTip = false;
                break;
            }
        }

        // An empty list skips the tip and never touches params. Otherwise params must be non-null,
        // because getToPin and deliveryId are read from it.
        if (maybeCreateTip && list.size() > 0) {
            String tips;
            // The text variant follows the last character of toPin via isOddPin, where a non-digit
            // counts as odd.
            if (!TextUtils.isEmpty(params.getToPin()) && isOddPin(params.getToPin())) {
                tips = getString2(context, R.string.reply_tips_odd);
            } else {
                tips = getString2(context, R.string.reply_tips_even);
            }
            TemplateCardBean card = ChatUtils.createReplyTipsMsg(tips);
            // The view is reported every time a tip card is built, not when it is displayed.
            TrackReporter.getInstance().reportSystemMessageView(params.deliveryId);
            return card;
        } else {
            return null;
        }
    }

    public static VideoMsgBean createVideoMsg(LocalMedia media, String thumbPath, String msgId, int width, int height) {
        VideoMsgBean videoMsg = new VideoMsgBean();
        videoMsg.thumbPath = thumbPath;
        // The video file path comes from media.x() and the duration from media.m(). The thumbnail
        // size is supplied by the caller, not read from the media.
        videoMsg.path = media.x();
        videoMsg.thumbWidth = width;
        videoMsg.thumbHeight = height;
        videoMsg.duration = media.m();
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 5;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        paramBean.msgId = msgId;
        paramBean.state = 3;
        paramBean.sender = ChatConstants.selfId;
        videoMsg.msgParam = paramBean;
        HashMap<String, Object> chatInfo = new HashMap<>();
        chatInfo.put("unique_msg_id", msgId);
        videoMsg.chatInfo = chatInfo;
        return videoMsg;
    }

    /**
     * The duration is stored exactly as passed, with no unit conversion.
     */
    public static VoiceMsgBean createVoiceMsg(String msgId, String path, int duration) {
        VoiceMsgBean voiceMsg = new VoiceMsgBean();
        voiceMsg.path = path;
        voiceMsg.duration = duration;
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 3;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        paramBean.msgId = msgId;
        paramBean.state = 3;
        paramBean.sender = ChatConstants.selfId;
        voiceMsg.msgParam = paramBean;
        HashMap<String, Object> chatInfo = new HashMap<>();
        chatInfo.put("unique_msg_id", msgId);
        voiceMsg.chatInfo = chatInfo;
        return voiceMsg;
    }

    /**
     * The id is appended even if it is already present.
     */
    public static void rememberMsgId(String msgId) {
        msgIds.add(msgId);
    }

    // 是否可复制
    public static boolean canCopy(final ChatConfig chatConfig) {
        // A null config or an empty component list means the feature is off. Otherwise the exact,
        // case-sensitive entry must be present.
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getContentComponents())) {
            return chatConfig.getContentComponents().contains("COPY");
        }
        return false;
    }

    // 能否发图片
    public static boolean canSendPhotos(final ChatConfig chatConfig) {
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getFunctionalComponents())) {
            return chatConfig.getFunctionalComponents().contains("PHOTOS");
        }
        return false;
    }

    // 能否发位置
    public static boolean canSendPositions(final ChatConfig chatConfig) {
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getFunctionalComponents())) {
            return chatConfig.getFunctionalComponents().contains("POSITIONS");
        }
        return false;
    }

    // 是否可以撤回
    public static boolean canWithdraw(ChatConfig chatConfig, long sendTime) {
        // Elapsed time is truncated to whole seconds. For example, a send 90,900 ms ago counts as
        // 90 s and is allowed only when the limit is above 90.
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getContentComponents())) {
            boolean contain = chatConfig.getContentComponents().contains("WITHDRAW");
            long time = (System.currentTimeMillis() - sendTime) / 1000L;
            return contain && time < chatConfig.getWithDrawTimeSecond();
        }
        return false;
    }

    // 能否发视频
    public static boolean canSendVideo(final ChatConfig chatConfig) {
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getFunctionalComponents())) {
            return chatConfig.getFunctionalComponents().contains("VIDEO");
        }
        return false;
    }

    // 能否发语音
    public static boolean canSendVoice(final ChatConfig chatConfig) {
        if (chatConfig != null && !CollectionUtils.isEmpty(chatConfig.getFunctionalComponents())) {
            return chatConfig.getFunctionalComponents().contains("VOICE");
        }
        return false;
    }


    /**
     * 清除消息Ids
     */
    public static void clearMsgIds() {
        // This empties the shared list for every caller, not only the current screen.
        msgIds.clear();
    }

    /**
     * 创建聊天的通用参数
     * @param params    会话参数
     * @param msgId     消息id
     * @param sessionId 会话id
     * @return 通用参数
     */
    public static HashMap<String, Object> createCommonParams(ConversationParams params,String msgId,String sessionId) {
        // params must be non-null. Both nick names are always put, even when null, while the
        // offline push, receiver name and delivery id keys are left out when they are empty.
        HashMap<String, Object> chatInfo = new HashMap<>();
        //发送方名称
        chatInfo.put("sender_nick_name", params.senderNickName);
        //接受方名称
        chatInfo.put("receiver_nick_name", params.receiverNickName);
        //离线信息
        if (!TextUtils.isEmpty(params.offlinePush)) {
            chatInfo.put("offlinePush", params.offlinePush);
        }
        //业务方唯一会话标识
        chatInfo.put("unique_session_id", sessionId);
        //业务方唯一消息标识
        chatInfo.put("unique_msg_id", msgId);
        //订单接受人真实姓名
        if (!TextUtils.isEmpty(params.orderReceiverName)) {
            chatInfo.put("order_receiver_name", params.orderReceiverName);
        }
        //订单id
        if (!TextUtils.isEmpty(params.deliveryId)) {
            chatInfo.put("deliveryId", params.deliveryId);
        }
        // The whole map, including names, is written to the log on every call.
        Logger2.log("createCommonMap", "chatInfo" + chatInfo.toString());
        return chatInfo;
    }

    /**
     * 将dp转换为像素px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static float dpToPx(Context context, float dpValue) {
        // Scales by the display density, so 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 获取会话文本内容
     *
     * @param conversation 会话对象
     * @param context      上下文
     * @return 会话文本
     */
    public static String getDigest(Conversation conversation, Context context) {
        // Starts empty, so any category not matched below yields an empty digest rather than null.
        String digest = "";

        // The switch uses the category from ChatBaseDefine.getType, not the raw msgType, so
        // several raw types can share one label.
        switch (ChatBaseDefine.getType(conversation.getMsg().msgParam.msgType)) {
            case 1:
                // Text digests come from the conversation's stored content, not from the message
                // bean. Empty content leaves the digest empty.
                if (!TextUtils.isEmpty(conversation.getContent())) {
                    digest = conversation.getContent().toString();
                }
                break;

            case 2:
            case 8:
                digest = getString2(context, R.string.picture);
                break;

            case 3:
                digest = getString2(context, R.string.voice_prefix);
                break;

            case 5:
                digest = getString2(context, R.string.video);
                break;

            case 1012:
                if (conversation.getMsg() instanceof TemplateCardBean) {
                    TemplateCardBean templateCardBean = (TemplateCardBean) conversation.getMsg();
                    // A card without an id is switched as an empty string, so it reaches the
                    // default case.
                    switch (templateCardBean.nativeId != null ? templateCardBean.nativeId : "") {
                        //位置卡片
                        case "location_template_id":
                            digest = getString2(context, R.string.location);
                            break;

                        //单王带路新任务消息卡片
                        case "dada_template_king_track":
                            // This flag works the opposite way from the other cards: when enabled
                            // the row shows the generic custom label, and when disabled it shows
                            // the route label.
                            if (ChatManager.getInstance().isKingTrackEnabled()) {
                                digest = getString2(context, R.string.custom);
                            } else {
                                digest = getString2(context, R.string.king_router);
                            }
                            break;

                        case "dada_contactReceicer_template":
                            //拨打顾客电话隐私保护
                            if (ChatManager.getInstance().isContactReceiverEnabled()) {
                                digest = getString2(context, R.string.no_call_phone_contact_digest);
                            } else {
                                digest = getString2(context, R.string.custom);
                            }
                            break;

                        case "dada_deliverGuide_template":
                            //AI送达指引卡片
                            if (ChatManager.getInstance().isDeliverGuideEnabled()) {
                                digest = getString2(context, R.string.ai_find_way_digest);
                            } else {
                                digest = getString2(context, R.string.custom);
                            }
                            break;

                        case "40100086":
                            //系统通知
                            if (ChatManager.getInstance().isSystemNoticeEnabled()) {
                                // This label is a literal, not a resource, so it is not
                                // translated.
                                digest = "[系统提示]";
                            } else {
                                digest = getString2(context, R.string.custom);
                            }
                            break;

                        case "order":
                            //订单卡片
                            digest = getString2(context, R.string.im_order);
                            break;

                        default:
                            digest = getString2(context, R.string.custom);
                    }
                } else {
                    // A 1012-category message that is not a TemplateCardBean falls back to the
                    // generic custom label.
                    digest = getString2(context, R.string.custom);
                }
                break;

            //文件
            case 4:
                digest = getString2(context, R.string.file);
                break;

            default:
                digest = "";
        }
        return digest;
    }

    public static String getPreviewText(BaseMsgBean msgBean) {
        // The default preview is returned for unknown bean types, for cards with an unmatched
        // nativeId, and when a card's flag turns its label off.
        String previewText = "你收到一条消息";
        if (msgBean instanceof TextMsgBean) {
            TextMsgBean textMsgBean = (TextMsgBean) msgBean;
            // The text content is returned as is, so a null or empty content gives a null or empty
            // preview.
            previewText = textMsgBean.content;
        } else if (msgBean instanceof ImageMsgBean) {
            previewText = "[图片]";
        } else if (msgBean instanceof VoiceMsgBean) {
            previewText = "[语音]";
        } else if (msgBean instanceof VideoMsgBean) {
            previewText = "[视频]";
        } else if (msgBean instanceof TemplateCardBean) {
            TemplateCardBean cardBean = (TemplateCardBean) msgBean;
            //位置卡片
            if (TextUtils.equals(cardBean.nativeId, "location_template_id")) {
                previewText = "[位置]";
            } else if (TextUtils.equals(cardBean.nativeId, "dada_template_king_track")) {
                // As in getDigest, this flag is inverted: the route label shows only when the
                // feature is disabled.
                if (!ChatManager.getInstance().isKingTrackEnabled()) {
                    previewText = "[单王带路消息]";
                } else {
                    previewText = "你收到一条消息";
                }
            } else if (TextUtils.equals(cardBean.nativeId, "dada_contactReceicer_template")) {
                if (ChatManager.getInstance().isContactReceiverEnabled()) {
                    previewText = "[温馨提醒]";
                } else {
                    previewText = "你收到一条消息";
                }
            } else if (TextUtils.equals(cardBean.nativeId, "40100086")) {
                if (ChatManager.getInstance().isSystemNoticeEnabled()) {
                    previewText = "[系统提示]";
                } else {
                    previewText = "你收到一条消息";
                }
            } else if (TextUtils.equals(cardBean.nativeId, "dada_deliverGuide_template")) {
                if (ChatManager.getInstance().isDeliverGuideEnabled()) {
                    previewText = "[送达指引]";
                } else {
                    previewText = "你收到一条消息";
                }
            }
        }
        return previewText;
    }

    public static String newMsgId() {
        // Plain concatenation: a selfId of ab at 123 ms gives ab123.
        return ChatConstants.selfId + System.currentTimeMillis() + "";
    }

    /**
     * 获取屏幕信息
     *
     * @param context 上下文
     * @return 宽、高、densityDpi、density、scaledDensity五个参数的数组
     */
    public static float[] getScreenMetrics(Context context) {
        // The array order is width, height, densityDpi, density, scaledDensity. When no
        // WindowManager is available, all five stay 0.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float[] wh = new float[5];
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            wh[0] = dm.widthPixels;
            wh[1] = dm.heightPixels;
            wh[2] = dm.densityDpi;
            wh[3] = dm.density;
            wh[4] = dm.scaledDensity;
        }
        return wh;
    }

    /**
     * 获取字符串
     * @param context 上下文
     * @param resId id
     * @return 字符串
     */
    public static String getString2(Context context, int resId) {
        // Reads through the context's resources, so the string follows the context's current
        // locale.
        return context.getResources().getString(resId);
    }

    /**
     * 检查消息id是否包含
     * @param msgId 消息id
     * @return 是否包含
     */
    public static boolean containsMsgId(String msgId) {
        // Uses exact string equality over the shared list.
        return msgIds.contains(msgId);
    }

    public static boolean isSameMsg(BaseMsgBean conversationMsg, BaseMsgBean msg) {
        // Both beans need a non-null msgParam. Two beans whose msgIds are both null count as the
        // same message.
        return conversationMsg != null && msg != null && TextUtils.equals(conversationMsg.msgParam.msgId, msg.msgParam.msgId);
    }

    public static boolean isKingTrack(BaseMsgBean msg) {
        if (msg == null) {
            return false;
        }
        // Both the 1012 category and the TemplateCardBean class are required. The nativeId
        // comparison is case-sensitive.
        if (ChatBaseDefine.getType(msg.msgParam.msgType) == 1012
                && msg instanceof TemplateCardBean) {
            TemplateCardBean cardBean = (TemplateCardBean) msg;
            return "dada_template_king_track".equals(cardBean.nativeId);
        }
        return false;
    }

    public static boolean isRejected(HashMap<String, Object> change) {
        // A missing change map, or a code that is not a String, counts as not rejected.
        if (change == null || !(change.get("code") instanceof String))  {
            return false;
        }
        String code = (String) change.get("code");
        return TextUtils.equals(code, "REJECT");
    }

    /**
     * sd卡是否可用
     *
     * @return true可用 false不可用
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted read-write state counts. Read-only or unmounted storage returns
        // false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /** A voice still playing from an earlier chat page stops, so nothing of it carries over to the next one. */
    public static void resetState() {
        if (VoicePlayer.instance != null) {
            VoicePlayer.instance.stop();
        }
    }

    /** Only text messages (and voice messages with their text) have text to copy. */
    public static boolean isCopyable(MessageInfo info) {
        return info != null && (info.getMsg() instanceof TextMsgBean
                || info.getMsg() instanceof VoiceMsgBean && !TextUtils.isEmpty(((VoiceMsgBean) info.getMsg()).content));
    }

    public static boolean isSelf(BaseMsgBean msgBean) {
        // Compares the sender with the current user id ignoring case. A null bean or msgParam
        // returns false.
        return msgBean != null && msgBean.msgParam != null && (ChatConstants.selfId.equalsIgnoreCase(msgBean.msgParam.sender));
    }

    public static boolean isTextMsg(MessageInfo messageInfo) {
        // messageInfo and its message must be non-null, and the check uses the category from
        // ChatBaseDefine.getType.
        return 1 == ChatBaseDefine.getType(messageInfo.getMsg().msgParam.msgType);
    }

    public static boolean isOddPin(String toPin) {
        if (TextUtils.isEmpty(toPin)) {
            return false;
        }
        // Only the final character decides the result: one ending in 7 gives true, one ending in 4
        // gives false, and one ending in a letter fails parsing and gives true.
        String pin = toPin.substring(toPin.length() - 1);
        try {
            int pinInt = Integer.parseInt(pin);
            return pinInt % 2 != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 按时间戳排序消息体对象列表
     * @param messageInfos 消息体对象列表
     */
    public static void sortByTimestamp(List<MessageInfo> messageInfos) {
        // Sorts in place by ascending timestamp. Collections.sort is stable, so messages with
        // equal timestamps keep their order.
        Collections.sort(messageInfos, (lhs, rhs) -> Long.compare(
                lhs.getMsg().msgParam.timestamp, rhs.getMsg().msgParam.timestamp));
    }

    /**
     * params must be non-null, and thirdOrderNo is copied into orderId. Callers that may lack an
     * order number go through createPreOrderCardOrNull.
     */
    public static TemplateCardBean createPreOrderCard(ConversationParams params) {
        HashMap<String, Object> chatInfo = new HashMap<>();
        //预约单卡片
        //商家地址
        chatInfo.put("supplierAddress", params.supplierAddress);
        //商家名称
        chatInfo.put("supplierName", params.supplierName);
        //商家号码
        chatInfo.put("supplierPhone", params.supplierPhone);
        //收货地址
        chatInfo.put("receiverAddress", params.receiverAddress);
        //收货人
        chatInfo.put("receiverName", params.receiverName);
        //收货人号码
        chatInfo.put("receiverPhone", params.receiverPhone);
        //订单号
        chatInfo.put("orderId", params.thirdOrderNo);
        TemplateCardBean templateCardBean = new TemplateCardBean();
        templateCardBean.data = chatInfo;
        templateCardBean.nativeId = "pre_order_event";
        MsgParamBean paramBean = new MsgParamBean();
        paramBean.msgType = 1012;
        paramBean.timestamp = System.currentTimeMillis();
        paramBean.sentTimestamp = System.currentTimeMillis();
        paramBean.msgId = newMsgId();
        templateCardBean.msgParam = paramBean;
        return templateCardBean;
    }

}
