package app.chat;

import android.content.Context;

import com.velvafen.chat.enums.RoleType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.callback.ConversationListener;
import app.chat.callback.CustomEventListener;
import app.chat.callback.LoginListener;
import app.chat.callback.PanelActionListener;
import app.chat.util.ChatConstants;

/**
 * The IM module's state: whether it is set up, connected and logged in, the listeners that get
 * messages, login results and log events, and the switches and limits the app passes in from its
 * remote config. Incoming messages are shown in the status bar while the app is in the background.
 * The features of setLoginState are numbered 1 to 5 (gray, text, voice, risk, polish) for
 * isFeatureEnabled.
 */
public final class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private final List<ConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final List<LoginListener> messageListeners = new CopyOnWriteArrayList<>();
    private PanelActionListener chatConfig;
    private CustomEventListener logListener;

    private Context context;
    private RoleType roleType;
    private boolean debugEnabled;
    private long taskIntervalMillis;
    private volatile boolean initialized;
    private volatile boolean connected;
    private volatile boolean loggedIn;
    private volatile boolean inBackground;

    private final boolean[] features = new boolean[6];

    private int mineType;
    private int pageSize;
    private int videoLimitDuration;
    private int videoLimitSize;
    private boolean deleteDbEnabled;
    private boolean textButtonCardEnabled;
    private boolean kingCardClosed;
    private boolean reduceContactEnabled;
    private boolean chaseOrderEnabled;
    private Object chaseOrderManager;
    private boolean finishPhotoClosed;
    private boolean deliveryGuideEnabled;
    private boolean systemTipsClosed;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /** taskIntervalMillis is how often the order-task check runs while chatting. */
    public void init(Context context, boolean debug, RoleType roleType, long taskIntervalMillis) {
        this.context = context == null ? null : context.getApplicationContext();
        this.debugEnabled = debug;
        this.roleType = roleType;
        ChatConstants.setRole(roleType);
        this.taskIntervalMillis = taskIntervalMillis;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Disabled until init has run; nothing is reported then. */
    public boolean isDisabled() {
        return !initialized;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** The login result of the IM account and the features it is allowed, in the order 1 to 5. */
    public void setLoginState(boolean grayStatus, boolean textStatus, boolean voiceStatus, boolean riskStatus,
                              boolean polishStatus) {
        loggedIn = true;
        features[1] = grayStatus;
        features[2] = textStatus;
        features[3] = voiceStatus;
        features[4] = riskStatus;
        features[5] = polishStatus;
    }

    public boolean isFeatureEnabled(int feature) {
        return feature > 0 && feature < features.length && features[feature];
    }

    public boolean isRiskCheckEnabled() {
        return features[4];
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isNotifyInStatusBar() {
        return inBackground;
    }

    public void addConversationListener(ConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public List<ConversationListener> getConversationListeners() {
        return conversationListeners;
    }

    public void addMessageListener(LoginListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public List<LoginListener> getMessageListeners() {
        return messageListeners;
    }

    public void setChatConfig(PanelActionListener chatConfig) {
        this.chatConfig = chatConfig;
    }

    public PanelActionListener getChatConfig() {
        return chatConfig;
    }

    public void sendIMLogListener(CustomEventListener logListener) {
        this.logListener = logListener;
    }

    public CustomEventListener getLogListener() {
        return logListener;
    }

    public void setMineType(int mineType) {
        this.mineType = mineType;
    }

    /** How photos and videos are picked in the chat (the remote "mine type"). */
    public int getMediaSelectMode() {
        return mineType;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        ChatConstants.pageSize = pageSize;
    }

    public void setVideoLimitDuration(int seconds) {
        this.videoLimitDuration = seconds;
    }

    public int getMaxVideoDuration() {
        return videoLimitDuration;
    }

    public void setVideoLimitSize(int megabytes) {
        this.videoLimitSize = megabytes;
    }

    public long getMaxVideoSizeMb() {
        return videoLimitSize;
    }

    public void setDeleteDbEnabled(boolean deleteDbEnabled) {
        this.deleteDbEnabled = deleteDbEnabled;
    }

    public boolean shouldDeleteLocalImage() {
        return deleteDbEnabled;
    }

    public void setTextButtonCardEnabled(boolean enabled) {
        this.textButtonCardEnabled = enabled;
    }

    public boolean isRichCardEnabled() {
        return textButtonCardEnabled;
    }

    public void setKingCardClosed(boolean closed) {
        this.kingCardClosed = closed;
    }

    public void setCloseLanveRoMsg(boolean closed) {
        this.kingCardClosed = closed;
    }

    public boolean isCloseLanveRoMsg() {
        return kingCardClosed;
    }

    public boolean isKingTrackDisabled() {
        return kingCardClosed;
    }

    public boolean isKingTrackEnabled() {
        return !kingCardClosed;
    }

    public boolean isTrackDisabled() {
        return kingCardClosed;
    }

    public void setReduceContactEnabled(boolean enabled) {
        this.reduceContactEnabled = enabled;
    }

    public void setReduceContactReceiver(boolean enabled) {
        this.reduceContactEnabled = enabled;
    }

    public boolean isContactReceiverEnabled() {
        return reduceContactEnabled;
    }

    /** The contact-receiver card (call without the phone) is shown while reduce-contact is on. */
    public boolean isNoCallPhoneEnabled() {
        return reduceContactEnabled;
    }

    public void setChaseOrderEnabled(boolean enabled) {
        this.chaseOrderEnabled = enabled;
    }

    public void setChaseOrderManager(Object chaseOrderManager) {
        this.chaseOrderManager = chaseOrderManager;
    }

    /** The order-task card (chase order) in the chat. */
    public boolean isTaskEnabled() {
        return chaseOrderEnabled;
    }

    public long getTaskIntervalMillis() {
        return taskIntervalMillis;
    }

    public void setFinishPhotoClosed(boolean closed) {
        this.finishPhotoClosed = closed;
    }

    public void setFinishPhotoDisabled(boolean disabled) {
        this.finishPhotoClosed = disabled;
    }


    public void setDeliveryGuideEnabled(boolean enabled) {
        this.deliveryGuideEnabled = enabled;
    }

    public void setOrderDetailDeliveryGuideEnabled(boolean enabled) {
        this.deliveryGuideEnabled = enabled;
    }

    public boolean isDeliverGuideEnabled() {
        return deliveryGuideEnabled;
    }

    public boolean isAiFindWayEnabled() {
        return deliveryGuideEnabled;
    }

    public void setSystemTipsClosed(boolean closed) {
        this.systemTipsClosed = closed;
    }

    public boolean isSystemNoticeEnabled() {
        return !systemTipsClosed;
    }

    public boolean isNoticeEnabled() {
        return !systemTipsClosed;
    }
}
