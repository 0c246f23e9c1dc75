/*
 * Base fragment for a contact chat screen. It reads ConversationParams from its arguments, builds
 * the session input for the chat layout, and turns layout events into overridable hooks for
 * clicks, template cards and selection. Album, camera and location actions are gated behind
 * runtime permissions, using request codes 101 to 103 that both result callbacks switch on. Picked
 * or captured media go out as an upload request plus an at once inserted list item that share one
 * message id. Sends built here from local media or a place first require a connected ChatManager
 * and a built chatViewInput.
 */
package app.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.ExtendMenuType;
import com.velvafen.chat.enums.UploadType;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.chat.model.ConversationParams;
import com.velvafen.chat.ui.chat.ChatLayout;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.recentmodel.cache.bean.RecentType;

import app.chat.ChatManager;
import app.chat.callback.MessageEventListener;
import app.chat.callback.MessageOptionListener;
import app.chat.callback.PermissionCallback;
import app.chat.callback.TextActionListener;
import app.chat.media.ExecutorProvider;
import app.chat.model.MessageInfo;
import app.chat.model.PlaceInfo;
import app.chat.report.TrackReporter;
import app.chat.ui.BaseConversationFragment;
import app.chat.util.ChatConstants;
import app.chat.util.ChatKeys;
import app.chat.util.ChatUtils;
import app.chat.util.FileStorage;
import app.chat.util.FileUriUtils;
import app.chat.util.ImageEngineProvider;
import app.chat.util.ToastUtils;
import k.p.a.a.o.b0;
import k.p.a.a.v.b;
import k.p.a.a.v.c_2;
import k.p.a.a.v.e_2;
import k.p.a.a.v.f_2;
import k.p.a.a.w.g_2;

/**
 * 聊天页面基类，封装消息发送、权限申请与媒体选择等通用能力。
 */
public abstract class BaseChatFragment extends BaseConversationFragment {
    /**
     * These request codes are shared by requestPermissions, startActivityForResult and both result
     * callbacks. Each one selects the action to resume, so they must stay distinct.
     */
    public final int cameraRequestCode = 101;
    public final int albumRequestCode = 102;
    public final int locationRequestCode = 103;
    public static final String TAG = BaseChatFragment.class.getSimpleName();
    public ChatLayout chatLayout;
    public ConversationParams conversationParams;
    /**
     * Starts empty and is replaced in initSession with chatViewInput.sessionId; initChatLayout
     * passes whatever value it holds at that moment.
     */
    public String sessionId = "";
    /**
     * Null until initSession succeeds; the media send methods skip sending while it is null.
     */
    public ChatViewInput chatViewInput;

    public ChatConfig chatConfig;
    public String toPin;
    public String toAppId;
    public c_2 pictureConfig;
    /**
     * Held by reference. initChatLayout hands the layout the value present at that moment, while
     * the menu actions read this field again on each tap; onDestroy clears it.
     */
    public PermissionStateListener permissionListener;
    /**
     * Target file of the pending camera capture. openCamera sets it and onActivityResult reads it
     * back for the camera request code.
     */
    public File photoFile;

    /** 聊天内权限请求与跳转设置的权限状态回调。 */
    public interface PermissionStateListener {
        /**
         * 权限刚刚申请时触发的回调
         * @param permission 权限名
         */
        void markPermissionRequested(String permission);

        /**
         * 询问判断当前权限是否已经被永久拒
         * @param permission 权限名
         */
        boolean shouldShowRationale(String permission);

        /**
         * 询问当前权限是否已授予
         * @param permission 权限名
         */
        boolean isPermissionGranted(String permission);

        /**
         * 权限被拒绝时，给调用者一个权限申请的提示
         * @param permission 权限名
         */
        void markPermissionDenied(String permission);

        /**
         * 提示调用者尝试去设置里面申请此权限
         * @param permission 权限名
         */
        void markRationaleShown(String permission);

        /**
         * 权限申请结束（通过或被拒绝）时触发回调
         * @param permission 权限名
         */
        void clearPermissionDenied(String permission);
    }

    public BaseChatFragment() {
    }

    /**
     * 初始化会话、聊天布局及其监听。
     * @param view 根视图
     * @param savedInstanceState 保存态
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Order matters: initSession must fill chatViewInput and sessionId before initChatLayout
        // passes them to the layout, and the listener can only be attached once chatLayout has
        // been looked up. The shared ChatUtils state is reset here and again in onDestroy.
        ChatUtils.resetState();
        initSession();
        initChatLayout(view);
        initChatLayoutListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a serializable conversationParams argument no session can be built, so the
        // hosting activity is finished. Otherwise toPin, toAppId and chatConfig are copied out for
        // initSession and the picker.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable("conversationParams") != null) {
            conversationParams = (ConversationParams) arguments.getSerializable("conversationParams");
            toPin = conversationParams.getToPin();
            toAppId = conversationParams.toAppId;
            chatConfig = conversationParams.chatConfig;
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void configPictureSelector() {
        // Built lazily once per fragment, and later calls reuse it. The selection, style and UI
        // parts are assembled first and attached to the container at the end.
        if (pictureConfig == null) {
            pictureConfig = new c_2();
            e_2 selectionSpec = new e_2();
            selectionSpec.t0(true);
            selectionSpec.j0(false);
            selectionSpec.g0(true);
            selectionSpec.o0(R.drawable.p_checkbox);
            selectionSpec.h0(R.drawable.p_checkbox);
            selectionSpec.s0(ContextCompat.getColor(getContext(), R.color.ps_color_53575e));
            selectionSpec.r0(R.string.ps_send);
            selectionSpec.c0(R.drawable.ps_preview_gallery_bg);
            selectionSpec.d0(g_2.a(getContext(), 52.0f));
            selectionSpec.l0(R.string.ps_select);
            selectionSpec.n0(14);
            selectionSpec.t0(false);
            selectionSpec.m0(ContextCompat.getColor(getContext(), R.color.ps_color_white));
            selectionSpec.i0(g_2.a(getContext(), 6.0f));
            selectionSpec.p0(R.drawable.p_send_button_bg);
            selectionSpec.q0(R.drawable.p_send_button_default_bg);
            selectionSpec.u0(R.string.ps_send_num);
            selectionSpec.v0(ContextCompat.getColor(getContext(), R.color.ps_color_white));
            selectionSpec.s0(ContextCompat.getColor(getContext(), R.color.ps_color_white));
            selectionSpec.f0(ContextCompat.getColor(getContext(), R.color.ps_color_black));
            selectionSpec.e0(true);
            selectionSpec.k0(true);
            selectionSpec.b0(false);

            f_2 styleConfig = new f_2();
            styleConfig.w(true);
            styleConfig.v(true);
            styleConfig.y(R.drawable.ps_album_bg);
            styleConfig.z(R.drawable.ps_ic_grey_arrow);
            styleConfig.x(R.drawable.ps_ic_normal_back);

            b uiConfig = new b();
            uiConfig.x(ContextCompat.getColor(getContext(), R.color.ps_color_half_grey));
            uiConfig.y(R.string.ps_preview);
            uiConfig.z(ContextCompat.getColor(getContext(), R.color.ps_color_9b));
            uiConfig.A(16);
            uiConfig.D(false);
            uiConfig.B(R.string.ps_preview_num);
            uiConfig.C(ContextCompat.getColor(getContext(), R.color.ps_color_white));

            pictureConfig.h(styleConfig);
            pictureConfig.f(uiConfig);
            pictureConfig.g(selectionSpec);
        }
    }

    /**
     * 初始化 ChatLayout，并注册联系收件人、AI 找路与权限监听。
     */
    public final void initChatLayout(View view) {
        chatLayout = (ChatLayout) view.findViewById(R.id.chat_layout);
        chatLayout.init(this, chatViewInput, conversationParams, sessionId);
        // Each delegate only forwards to an overridable hook. Subclasses change behavior by
        // overriding onNoCallPhone, shouldInterceptCallPhone and onAiFindWay rather than touching
        // the layout.
        chatLayout.setNoCallPhoneContactDelegate(new TextActionListener() {
            @Override
            public void onTextAction(MessageInfo messageInfo, String str) {
                BaseChatFragment.this.onNoCallPhone(messageInfo, str);
            }

            @Override
            public boolean onTextLongPress(MessageInfo messageInfo, String str) {
                return BaseChatFragment.this.shouldInterceptCallPhone(messageInfo, str);
            }
        });
        chatLayout.setAiFindWayDelegate(new MessageEventListener() {
            @Override
            public void onMessageEvent(MessageInfo messageInfo, String str, Map<String, Object> map) {
                BaseChatFragment.this.onAiFindWay(messageInfo, str, map);
            }
        });
        // Passes the current permissionListener. A listener set later through
        // setPermissionListener reaches the layout only if this runs again.
        chatLayout.setRequestPermissionListener(permissionListener);
    }

    /**
     * 初始化聊天会话，条件不满足时关闭页面。
     */
    public final void initSession() {
        // The screen stays open only when ChatManager is connected, toPin is non-empty, and
        // ChatManager is initialized and logged in. The two inner early returns fire only while an
        // activity is attached.
        if (ChatManager.getInstance().isConnected() && !TextUtils.isEmpty(toPin)) {
            if (!ChatManager.getInstance().isInitialized() && getActivity() != null) {
                getActivity().finish();
                return;
            }
            if (!ChatManager.getInstance().isLoggedIn() && getActivity() != null) {
                getActivity().finish();
                return;
            }
            chatViewInput = new ChatViewInput();
            // When the params carry no session id, buildPairKey combines toPin and toAppId. An
            // empty toAppId likewise falls back to hostFor(toPin) for the target app.
            if (TextUtils.isEmpty(conversationParams.sessionId)) {
                chatViewInput.sessionId = ChatKeys.INSTANCE.buildPairKey(toPin, toAppId);
            } else {
                chatViewInput.sessionId = conversationParams.sessionId;
            }
            chatViewInput.to = toPin;
            if (TextUtils.isEmpty(toAppId)) {
                chatViewInput.toApp = ChatKeys.INSTANCE.hostFor(toPin);
            } else {
                chatViewInput.toApp = toAppId;
            }
            chatViewInput.sessionType = RecentType.TYPE_CONTACT;
            sessionId = chatViewInput.sessionId;
            TrackReporter.getInstance().reportEvent("10054110", ChatConstants.chatSource, toPin, toAppId);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 设置离线推送标识。
     */
    public void setOfflinePush(String offlinePush) {
        if (conversationParams != null) {
            conversationParams.offlinePush = offlinePush;
        }
    }

    /**
     * 刷新配送信息并同步到 ChatLayout。
     */
    public void setDeliveryInfo(String deliveryId, String orderReceiverName) {
        // The layout and the stored params are each updated only if present. thirdOrderNo is
        // cleared whenever a delivery is set.
        if (chatLayout != null) {
            chatLayout.updateDelivery(deliveryId, orderReceiverName);
        }
        if (conversationParams != null) {
            conversationParams.deliveryId = deliveryId;
            conversationParams.orderReceiverName = orderReceiverName;
            conversationParams.thirdOrderNo = null;
        }
    }

    /**
     * 处理拍照与定位的返回结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Album picks never arrive here because the
        // picker answers through its own callback in openGalleryPicker. The camera case relies on
        // photoFile still pointing at the capture target.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    sendImageFile(photoFile);
                    break;
                case locationRequestCode:
                    onLocationResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理相册选中的视频：校验时长与大小后在后台准备并发送。
     */
    public void handleSelectedVideo(LocalMedia localMedia) {
        if (localMedia == null) {
            return;
        }
        try {
            String msgId = ChatUtils.newMsgId();
            // m() divided by 1000 is compared with getMaxVideoDuration(), and z() with
            // getMaxVideoSizeMb() scaled by 1048576 (2^20). For a limit of 20 that bound is
            // 20971520. Exceeding either shows the limit tip and sends nothing.
            long durationSeconds = localMedia.m() / 1000L;
            if (durationSeconds > ChatManager.getInstance().getMaxVideoDuration() || localMedia.z() > ChatManager.getInstance().getMaxVideoSizeMb() * 1048576L) {
                ToastUtils.showToast(getActivity(), getString(R.string.video_size_limit_tips));
                return;
            }
            // When disconnected or before initSession the video is dropped without a tip.
            // Otherwise the uri is resolved to a path on the executor thread, and the send is
            // posted back through chatLayout so the upload and the list insertion run on the
            // view's thread; the msgId captured earlier ties both together.
            if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
                Uri uri = FileUriUtils.parseUri(localMedia.v());
                ExecutorProvider.getExecutor().execute(() -> {
                    String sourcePath = FileUriUtils.getPathFromUri(getContext(), FileStorage.getInstance().getVideoDir(), uri);
                    if (chatLayout != null) {
                        chatLayout.post(() -> sendVideoMessage(sourcePath, localMedia, msgId));
                    }
                });
            }
        } catch (Exception e) {
            // Any failure in the checks or scheduling is logged and the selection is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 上传视频并在列表中插入视频消息。
     */
    private void sendVideoMessage(String sourcePath, LocalMedia localMedia, String msgId) {
        int videoWidth, videoHeight;
        try {
            // inJustDecodeBounds makes BitmapFactory fill only outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The dimensions read here come from a bitmap decode of the file. On exception or when
            // no size can be read, the dimensions reported by the media entry are used instead.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            videoWidth = options.outWidth;
            videoHeight = options.outHeight;
            if (videoWidth <= 0 || videoHeight <= 0) {
                videoWidth = localMedia.getWidth();
                videoHeight = localMedia.getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoWidth = localMedia.getWidth();
            videoHeight = localMedia.getHeight();
        }
        // The upload request passes x() as the file path with the resolved sourcePath alongside.
        // The list item is added only afterwards, with the same msgId and dimensions.
        String mimeType = FileUriUtils.getMimeType(localMedia.x());
        sendVideoUploadMessage(UploadType.VIDEO, msgId, localMedia.x(), sourcePath, mimeType, videoWidth, videoHeight);
        if (chatLayout != null) {
            chatLayout.addMessageItem(ChatUtils.createVideoMsg(localMedia, sourcePath, msgId, videoWidth, videoHeight), true);
        }
    }

    /**
     * 权限被拒绝时通知监听。
     */
    public void onPermissionDenied(String permission) {
        // Both hooks fire in this order: the denial is marked first, then the denied state is
        // cleared because the request has ended.
        if (permissionListener != null) {
            permissionListener.markPermissionDenied(permission);
            permissionListener.clearPermissionDenied(permission);
        }
    }

    /**
     * 检查权限并在未授权时发起申请。
     */
    public final void requestPermissionIfNeeded(int requestCode, String permission, PermissionCallback permissionRequest, PermissionStateListener permissionStateListener) {
        // With a listener, a granted permission runs the callback at once. If it is not granted
        // and no rationale applies, the request is marked and the system is asked; otherwise the
        // request is marked and the rationale shown, without asking the system. Without a listener
        // it falls back to ContextCompat.checkSelfPermission. A system request resumes in
        // onRequestPermissionsResult through requestCode, not through permissionRequest.
        if (permissionStateListener != null) {
            if (permissionStateListener.isPermissionGranted(permission)) {
                permissionRequest.onGranted();
            } else if (!permissionStateListener.isPermissionGranted(permission) && !permissionStateListener.shouldShowRationale(permission)) {
                permissionStateListener.markPermissionRequested(permission);
                requestPermissions(new String[]{permission}, requestCode);
            } else {
                permissionStateListener.markPermissionRequested(permission);
                permissionStateListener.markRationaleShown(permission);
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, requestCode);
        } else {
            permissionRequest.onGranted();
        }
    }

    /**
     * 发送文本消息。
     */
    public void sendTextMessage(String sessionId, String msgId, String text) {
        // The tip for the session is shown before the text is handed to sendTextWithCheck.
        chatLayout.showTip(sessionId);
        chatLayout.sendTextWithCheck(text);
    }

    public void sendFileMessage(String sessionId, String msgId, String filePath, String fileName, String fileUrl, int fileType, int length) {
        chatLayout.showTip(sessionId);
        chatLayout.sendFileMsg(sessionId, msgId, filePath, fileName, fileUrl, fileType, length);
    }

    /**
     * 销毁聊天布局并释放权限监听。
     */
    @Override
    public void onDestroy() {
        // The layout is torn down before super.onDestroy. The shared ChatUtils state that initView
        // resets is reset again after it.
        if (chatLayout != null) {
            chatLayout.destroyChat();
        }
        permissionListener = null;
        super.onDestroy();
        ChatUtils.resetState();
    }

    /**
     * 恢复聊天页时刷新布局。
     */
    @Override
    public void onResume() {
        // The layout resumes before super.onResume, just as onStop stops it before super.onStop.
        if (chatLayout != null) {
            chatLayout.resumeChat();
        }
        super.onResume();
    }

    /**
     * 停止聊天页时暂停相关能力。
     */
    @Override
    public void onStop() {
        if (chatLayout != null) {
            chatLayout.stopChat();
        }
        super.onStop();
    }

    /**
     * 权限结果回调，根据结果分发到具体操作入口。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored. Only the first
        // entry is checked because every request made in this class asks for a single permission.
        // A grant then reopens the same action that requestPermissionIfNeeded would have run.
        if (grantResults.length == 0) {
            return;
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                permissionListener.clearPermissionDenied(permissions[0]);
            }
            switch (requestCode) {
                case cameraRequestCode:
                    openCamera();
                    break;
                case albumRequestCode:
                    openGalleryPicker();
                    break;
                case locationRequestCode:
                    openLocationPicker();
                    break;
                default:
                    break;
            }
        } else {
            onPermissionDenied(permissions[0]);
        }
    }

    /**
     * 判断是否拦截外呼并进行后续处理。
     */
    public boolean shouldInterceptCallPhone(MessageInfo messageInfo, String orderId) {
        // The default click hooks return false and do nothing, so subclasses override them.
        return false;
    }

    /**
     * 处理订单卡片点击。
     */
    public boolean handleOrderCard(MessageInfo messageInfo) {
        return false;
    }

    /**
     * 处理定位卡片点击。
     */
    public abstract void handleLocationCard(PlaceInfo placeInfo);

    /**
     * 处理联系收件人卡片点击。
     */
    public void onNoCallPhone(MessageInfo messageInfo, String orderId) {
    }

    /**
     * 处理配送指引卡片点击。
     */
    public void onAiFindWay(MessageInfo messageInfo, String orderId, Map<String, Object> data) {
    }

    public boolean onImageMessageClick(MessageInfo messageInfo) {
        return false;
    }

    public boolean onVideoMessageClick(MessageInfo messageInfo) {
        return false;
    }

    public boolean onMessageClick(MessageInfo messageInfo) {
        return false;
    }

    public abstract void onMessageSelected(MessageInfo messageInfo, boolean isMulti, boolean isAdd);

    public abstract void onLinkClick(String link);

    /**
     * 处理模板卡片点击，按卡片类型分发。
     */
    public final boolean handleTemplateCardClick(MessageInfo messageInfo) {
        // Precondition: the message holds a TemplateCardBean; shouldShowMenu routes only type 1012
        // here. A null nativeId makes the String switch throw. Every branch returns true except
        // "order", whose result comes from handleOrderCard.
        TemplateCardBean bean = (TemplateCardBean) messageInfo.getMsg();
        String nativeId = bean.nativeId;
        switch (nativeId) {
            // The contact card is ignored when the feature is off or no order id can be read. The
            // id comes from tplData or from the top-level data, as getTemplateData chooses.
            case "dada_contactReceicer_template": {
                if (!ChatManager.getInstance().isContactReceiverEnabled()) {
                    break;
                }
                String orderId = getContactOrderId(bean);
                if (!TextUtils.isEmpty(orderId)) {
                    onNoCallPhone(messageInfo, orderId);
                }
                break;
            }
            case "dada_link_template":
                onLinkClick(messageInfo.getText());
                break;
            case "dada_template_king_track":
                try {
                    if (ChatManager.getInstance().isTrackDisabled()) {
                        break;
                    }
                    // Only an orderId nested in a tplData map is used here, and it is sent with
                    // type 1. Any failure is logged and the click still returns true.
                    HashMap<String, Object> data = bean.data;
                    if (data != null) {
                        Object tplData = data.get("tplData");
                        if (tplData instanceof Map) {
                            sendOrderTrackMessage(valueToString(((Map) tplData).get("orderId")), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "order":
                return handleOrderCard(new MessageInfo(bean));
            // The delivery guide hook still runs, with an empty map and an empty order id, when
            // the card carries no usable data.
            case "dada_deliverGuide_template": {
                if (!ChatManager.getInstance().isDeliverGuideEnabled()) {
                    break;
                }
                Map<String, Object> data = getTemplateDataOrEmpty(bean);
                onAiFindWay(messageInfo, getOrderIdFromData(data), data);
                break;
            }
            case "location_template_id":
                try {
                    // These are unboxing casts: a missing or non-Double latitude or longitude
                    // throws, which is caught, so the card is silently not opened. The keys must
                    // match those written by sendLocationMessage.
                    double latitude = (Double) bean.data.get("latitude");
                    double longitude = (Double) bean.data.get("longitude");
                    String address = (String) bean.data.get("address");
                    String screenShot = (String) bean.data.get("screenShot");
                    String addressDetail = (String) bean.data.get("addressDetail");
                    handleLocationCard(new PlaceInfo(latitude, longitude, address, addressDetail, screenShot));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "pre_order_event": {
                // The card is refreshed even when offline. The follow-up "order" card reuses
                // bean.data and is sent only while connected with a session.
                chatLayout.refreshTemplateCard(bean);
                String msgId = ChatUtils.newMsgId();
                if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
                    chatLayout.sendTemplateCard(msgId, "order", "订单卡片模版", bean.data);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    public final String getContactOrderId(TemplateCardBean bean) {
        return getOrderIdFromCard(bean);
    }

    public final String getOrderIdFromCard(TemplateCardBean bean) {
        // Returns "" when there is no template data, or when orderId is absent or neither a String
        // nor a Number.
        Map<String, Object> data = getTemplateData(bean);
        if (data == null) {
            return "";
        }
        return valueToString(data.get("orderId"));
    }

    public final String getOrderIdFromData(Map<String, Object> data) {
        if (data == null) {
            return "";
        }
        return valueToString(data.get("orderId"));
    }

    public final String valueToString(Object value) {
        // Example: Long 12345 gives "12345" and Double 12345.0 gives "12345.0"; null or any other
        // type gives "".
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number) {
            return String.valueOf(value);
        }
        return "";
    }

    /**
     * 取卡片的模板数据：优先 tplData，否则在直接带 orderId 时返回原始数据。
     */
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getTemplateData(TemplateCardBean bean) {
        // A tplData that is present but not a Map yields null, as does data with no tplData and no
        // orderId. The map returned is the bean's own instance, so changes to it affect the card.
        if (bean != null) {
            HashMap<String, Object> data = bean.data;
            if (data != null) {
                Object tplData = data.get("tplData");
                if (tplData instanceof Map) {
                    return (Map<String, Object>) tplData;
                }
                if (tplData == null && bean.data.get("orderId") != null) {
                    return bean.data;
                }
            }
        }
        return null;
    }

    public final Map<String, Object> getTemplateDataOrEmpty(TemplateCardBean bean) {
        Map<String, Object> data = getTemplateData(bean);
        // Callers get a new empty HashMap instead of null, so they can read keys without checks.
        return data == null ? new HashMap<>() : data;
    }

    public void openGalleryPicker() {
        try {
            configPictureSelector();
            int chooseMode;
            // If chatConfig allows both media kinds, e_2.a() is used; photos only gives e_2.c()
            // and video only gives e_2.d(). When neither is allowed, a getMediaSelectMode() of 1
            // picks e_2.c() and anything else e_2.a().
            if (ChatUtils.canSendPhotos(chatConfig) && ChatUtils.canSendVideo(chatConfig)) {
                chooseMode = k.p.a.a.i.e_2.a();
            } else if (ChatUtils.canSendPhotos(chatConfig)) {
                chooseMode = k.p.a.a.i.e_2.c();
            } else if (ChatUtils.canSendVideo(chatConfig)) {
                chooseMode = k.p.a.a.i.e_2.d();
            } else {
                if (ChatManager.getInstance().getMediaSelectMode() == 1) {
                    chooseMode = k.p.a.a.i.e_2.c();
                } else {
                    chooseMode = k.p.a.a.i.e_2.a();
                }
            }
            // The builder takes the lazily built pictureConfig and the shared image engine.
            // Results come back in the b0 callback rather than in onActivityResult.
            k.p.a.a.h.k_2.a(this).c(chooseMode).j(5).k(5).f(true).b(false).l(pictureConfig).a(false).c(false).d(true).h(1).g(60).e(false).i(ImageEngineProvider.getEngine()).forResult(new b0<LocalMedia>() {
                @Override
                public void a(ArrayList<LocalMedia> arrayList) {
                    // Each selected item is routed by its p() value: those d_2.i accepts go to
                    // handleSelectedVideo, those d_2.h accepts go to sendImageMessage, and others
                    // are dropped. Each send creates its own message id.
                    for (LocalMedia localMedia : arrayList) {
                        String mimeType = localMedia.p();
                        if (k.p.a.a.i.d_2.i(mimeType)) {
                            BaseChatFragment.this.handleSelectedVideo(localMedia);
                        } else if (k.p.a.a.i.d_2.h(mimeType)) {
                            BaseChatFragment.this.sendImageMessage(localMedia);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            // Picker setup failures are logged and nothing opens.
            e.printStackTrace();
        }
    }

    public void openCamera() {
        try {
            // The capture file in the image directory is named with the current time in
            // milliseconds plus .jpg. It is stored in photoFile before launching so
            // onActivityResult can send it, and the camera writes through the uri from
            // FileUriUtils.getUriForFile.
            photoFile = new File(FileStorage.getInstance().getImageDir(), System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(getContext(), photoFile)), cameraRequestCode);
        } catch (Exception e) {
            // 拍照启动失败时不做处理
        }
    }

    public abstract void openLocationPicker();

    public void onLocationResult(Intent intent) {
    }

    public void sendVoiceMessage(String msgId, String voicePath, int duration, String voiceUrl) {
        // The layout call takes voicePath, then voiceUrl, then duration, which differs from this
        // method's parameter order.
        chatLayout.showTip(msgId);
        chatLayout.sendVoiceMsg(msgId, voicePath, voiceUrl, duration);
    }

    public abstract void sendVideoUploadMessage(UploadType uploadType, String msgId, String filePath, String path, String mimeType, int width, int height);

    public abstract void sendVoiceUploadMessage(UploadType uploadType, String msgId, String filePath, int duration);

    public abstract void sendUploadingFile(UploadType uploadType, String msgId, String filePath);

    public void sendImageFile(File file) {
        // A null or non-existent file is ignored. Otherwise the upload request and the pending
        // list item share one message id, and both are skipped when offline.
        if (file != null && file.exists()) {
            String msgId = ChatUtils.newMsgId();
            if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
                sendUploadingFile(UploadType.IMAGE, msgId, file.getAbsolutePath());
                chatLayout.addMessageItem(ChatUtils.createImageMsgFromPath(file.getAbsolutePath(), msgId), true);
            }
        }
    }

    public void sendRecordedVoice(String tempVoicePath, int durationSeconds) {
        // With feature flag 3 on, the layout sends the local voice file directly with an empty
        // url. Otherwise an upload is requested and a local item is inserted under the same
        // message id.
        String msgId = ChatUtils.newMsgId();
        if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
            if (ChatManager.getInstance().isFeatureEnabled(3)) {
                chatLayout.sendVoiceMsg(msgId, tempVoicePath, "", durationSeconds);
            } else {
                sendVoiceUploadMessage(UploadType.VOICE, msgId, tempVoicePath, durationSeconds);
                chatLayout.addMessageItem(ChatUtils.createVoiceMsg(msgId, tempVoicePath, durationSeconds), true);
            }
        }
    }

    /** An uploaded image: the local file and its url. */
    public void sendImageMessage(String msgId, String localPath, String url) {
        chatLayout.sendImageMsg(msgId, localPath, url);
    }

    /** An uploaded video with its snapshot: the local files, their urls and the snapshot's size. */
    public void sendVideoMessage(String msgId, String localPath, String videoUrl, String thumbUrl, String thumbPath, int width, int height) {
        // The layout method takes its arguments in a different order: localPath, thumbPath,
        // videoUrl, thumbUrl, then width and height.
        chatLayout.sendVideoMsg(msgId, localPath, thumbPath, videoUrl, thumbUrl, width, height);
    }

    public void sendImageMessage(LocalMedia localMedia) {
        if (localMedia == null) {
            return;
        }
        String msgId = ChatUtils.newMsgId();
        if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
            // The upload uses x() as the file path, and the list item is built from the same
            // LocalMedia under the same msgId.
            sendUploadingFile(UploadType.IMAGE, msgId, localMedia.x());
            chatLayout.addMessageItem(ChatUtils.createImageMsg(localMedia, msgId), true);
        }
    }

    public void sendLocationMessage(PlaceInfo placeInfo) {
        if (placeInfo == null) {
            return;
        }
        String msgId = ChatUtils.newMsgId();
        if (ChatManager.getInstance().isConnected() && chatViewInput != null) {
            // The location_template_id branch of handleTemplateCardClick reads these keys back and
            // casts latitude and longitude to Double, so change both sides together.
            HashMap<String, Object> data = new HashMap<>();
            data.put("latitude", placeInfo.getLatitude());
            data.put("longitude", placeInfo.getLongitude());
            data.put("addressDetail", placeInfo.getAddressDetail());
            data.put("screenShot", placeInfo.getScreenShot());
            data.put("address", placeInfo.getAddress());
            chatLayout.sendTemplateCard(msgId, "location_template_id", "定位模版", data);
        }
    }

    public final void initChatLayoutListener() {
        chatLayout.setChatLayoutClickListener(new MessageOptionListener() {
            @Override
            public boolean shouldShowMenu(MessageInfo messageInfo) {
                // A null message or an unlisted type returns true. Types 2, 8, 3 and 5 go to their
                // hooks with a new MessageInfo wrapping the raw message. Type 1012 passes the
                // original messageInfo to handleTemplateCardClick.
                if (messageInfo.getMsg() != null) {
                    switch (ChatBaseDefine.getType(messageInfo.getMsg().msgParam.msgType)) {
                        case 2:
                        case 8:
                            return BaseChatFragment.this.onMessageClick(new MessageInfo(messageInfo.getMsg()));
                        case 3:
                            return BaseChatFragment.this.onImageMessageClick(new MessageInfo(messageInfo.getMsg()));
                        case 5:
                            return BaseChatFragment.this.onVideoMessageClick(new MessageInfo(messageInfo.getMsg()));
                        case 1012:
                            return BaseChatFragment.this.handleTemplateCardClick(messageInfo);
                        default:
                            return true;
                    }
                }
                return true;
            }

            @Override
            public void onMenuTypeSelected(ExtendMenuType extendMenuType) {
                // Each menu entry pairs a request code with one permission and an opening action.
                // If the system has to ask, onRequestPermissionsResult maps the same code back to
                // that action, and the listener field is read at tap time.
                switch (extendMenuType) {
                    case ALBUM:
                        requestPermissionIfNeeded(albumRequestCode, "android.permission.READ_EXTERNAL_STORAGE", () -> BaseChatFragment.this.openGalleryPicker(), BaseChatFragment.this.permissionListener);
                        return;
                    case CAMERA:
                        requestPermissionIfNeeded(BaseChatFragment.this.cameraRequestCode, "android.permission.CAMERA", () -> BaseChatFragment.this.openCamera(), BaseChatFragment.this.permissionListener);
                        return;
                    case LOCATION:
                        requestPermissionIfNeeded(locationRequestCode, "android.permission.ACCESS_FINE_LOCATION", () -> BaseChatFragment.this.openLocationPicker(), BaseChatFragment.this.permissionListener);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onOptionClick(String str, int i) {
                // The first argument is forwarded as the recorded voice path and the second as its
                // duration in seconds.
                sendRecordedVoice(str, i);
            }

            @Override
            public void onOptionToggle(MessageInfo messageInfo, boolean z, boolean z2) {
                BaseChatFragment.this.onMessageSelected(messageInfo, z, z2);
            }
        });
    }

    public abstract void sendOrderTrackMessage(String orderId, int type);

    public final void setInputDisabled(boolean z) {
        if (chatLayout != null) {
            // The flag is negated before it reaches setInputShown, so true means the input is not
            // shown.
            chatLayout.setInputShown(!z);
        }
    }

    public final void resetMessageStatus(MessageInfo messageInfo, String str) {
        // Marks the item unread and refreshes that single item through refreshMessageItem.
        messageInfo.setRead(false);
        chatLayout.refreshMessageItem(messageInfo, false);
    }

    public final void updateMessageContent(MessageInfo messageInfo, String str) {
        // The text is replaced and the item marked unread before the refresh, so the redrawn item
        // reflects both changes.
        messageInfo.setText(str);
        messageInfo.setRead(false);
        chatLayout.refreshMessageItem(messageInfo, false);
    }

    public final void refreshChatLayout() {
        if (chatLayout != null) {
            chatLayout.refreshMessages();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_chat;
    }

    @Override
    public void initData() {
    }

    public void setPermissionListener(PermissionStateListener permissionStateListener) {
        this.permissionListener = permissionStateListener;
    }


}
