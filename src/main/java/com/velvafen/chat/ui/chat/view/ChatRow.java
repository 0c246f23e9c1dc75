/*
 * Base Android list-row view for one chat message. Each constructor inflates a subclass-supplied
 * layout into the row itself, then looks up the shared child views by id. Callers drive it through
 * two methods: setUpView stores the message and fills the timestamp, avatar and subclass content,
 * and updateReadState sets the read label, the progress and fail icons, and the tip strip that can
 * replace the bubble. The message field stored by setUpView is what later methods and click
 * handlers read, so setUpView must run before them. Subclasses supply createContentView and
 * bindContent, and may override bindExtraViews, onSendingState and onSentState.
 */
package com.velvafen.chat.ui.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;
import com.velvafen.chat.enums.ShopRoleType;

import java.util.Date;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;

import app.chat.callback.MessageMenuListener;
import app.chat.model.MessageInfo;
import app.chat.dialog.ConfirmDialog;
import app.chat.report.TrackReporter;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

import org.json.JSONObject;

public abstract class ChatRow extends LinearLayout {
    /**
     * Subclasses read this to choose the sender or receiver layout, and the avatar choice reads it
     * too; it stays false when the two-argument constructor is used.
     */
    public boolean isSender;
    /**
     * Current message, assigned by setUpView; updateStatusViews, showRevokedMessage, the avatar
     * logic and the click handlers read this field, not their own arguments.
     */
    public MessageInfo message;
    public ImageView avatarView;
    public View hiddenView;
    public TextView timeStampView;
    public ConstraintLayout msgLayout;
    public LinearLayout statusTipLayout;
    public LinearLayout dangerTipLayout;
    public TextView statusTipView;
    public TextView againEditView;
    public ImageView statusFailView;
    public ProgressBar statusProgress;
    public TextView ackView;

    /**
     * May be null; every handler checks it before calling.
     */
    public MessageMenuListener listener;

    /**
     * isSender is assigned before createContentView runs, because subclass overrides read it there
     * to pick the layout; those overrides run before the subclass's own field initializers.
     */
    public ChatRow(Context context, boolean isSender, MessageMenuListener listener) {
        super(context);
        this.isSender = isSender;
        this.listener = listener;
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        bindViews(createContentView(context));
    }

    /**
     * Constructor for rows without a sender side: isSender stays false and bindExtraViews replaces
     * bindViews, so the base view fields stay null unless the subclass sets them, and the null
     * checks in this class rely on that.
     */
    public ChatRow(Context context, MessageMenuListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        bindExtraViews(createContentView(context));
    }

    // 供子类重写以绑定额外视图
    public void bindExtraViews(View contentView) {
    }

    /**
     * Looks views up on the row itself rather than on contentView; this works because subclasses
     * inflate with the row as root, which attaches the layout and returns the row. An id absent
     * from a layout leaves its field null.
     */
    public void bindViews(View contentView) {
        timeStampView = findViewById(R.id.tv_timestamp);
        avatarView = findViewById(R.id.iv_avatar);
        statusFailView = findViewById(R.id.iv_status_fail);
        statusProgress = findViewById(R.id.pb_status);
        ackView = findViewById(R.id.tv_message_ack);
        msgLayout = findViewById(R.id.msg_layout);
        statusTipLayout = findViewById(R.id.ll_status_tip);
        dangerTipLayout = findViewById(R.id.ll_danger_tip);
        statusTipView = findViewById(R.id.tv_status_tip);
        againEditView = findViewById(R.id.tv_again_edit);
    }


    /**
     * Switches the tip strip between two looks: true gives the sender background, a visible danger
     * tip, start-aligned text and full width with no margins; false clears the background, hides
     * the danger tip, centres the text and wraps the width with 48dp side margins. Failure paths
     * pass true, and the state-2 and revoke paths pass false.
     */
    public final void setSenderStyle(boolean isSendMsg) {
        if (statusTipLayout == null) return;
        ViewGroup.LayoutParams layoutParams = statusTipLayout.getLayoutParams();
        if (isSendMsg) {
            statusTipLayout.setBackgroundResource(R.drawable.drawable_message_map_bg_sender);
            if (dangerTipLayout != null) {
                dangerTipLayout.setVisibility(View.VISIBLE);
            }
            if (statusTipView != null)
                statusTipView.setGravity(Gravity.START);
            // Width, gravity and margins are only edited when the params are LinearLayout params,
            // the type that carries the gravity field set here.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.START;
                params.leftMargin = 0;
                params.rightMargin = 0;
                statusTipLayout.setLayoutParams(params);
            }
        } else {
            statusTipLayout.setBackground(null);
            if (dangerTipLayout != null) {
                dangerTipLayout.setVisibility(View.GONE);
            }
            if (statusTipView != null)
                statusTipView.setGravity(Gravity.CENTER);
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                // 48dp converted to pixels for the current density; at density 3.0 this is 144 px
                // on each side.
                params.leftMargin = params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, statusTipLayout.getResources().getDisplayMetrics());
                statusTipLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Maps msgParam.state to the progress and fail icons: 3 shows the progress bar and calls
     * onSendingState, 4 hides both and calls onSentState, 5 shows only the fail icon, and any
     * other state leaves both icons untouched. updateStatusViews runs afterwards and may disable
     * the fail icon that setStatusVisibility has just enabled.
     */
    public void updateStatus(MessageInfo message) {
        if (message.getMsg() != null) {
            switch (message.getMsg().msgParam.state) {
                case 3:
                    setStatusVisibility(View.VISIBLE, View.GONE);
                    onSendingState(message);
                    break;
                case 4:
                    setStatusVisibility(View.GONE, View.GONE);
                    onSentState(message);
                    break;
                case 5:
                    setStatusVisibility(View.GONE, View.VISIBLE);
                    break;
            }
            updateStatusViews();
        }
    }

    // 更新状态相关的视图
    public void updateStatusViews() {
        // Reads the field set by setUpView, not updateStatus's argument. Cases are tried in order:
        // a rejected change first, then a state-5 failure body with a known code, then state 2;
        // the first two return early.
        BaseMsgBean bean = message.getMsg();
        if (bean != null && msgLayout != null && statusTipLayout != null && statusTipView != null && againEditView != null) {
            // The bubble is made visible up front so that only the state-2 branch hides it; in
            // other states the tip views keep whatever they last showed.
            msgLayout.setVisibility(View.VISIBLE);
            if (ChatUtils.isRejected(bean.change)) {
                statusTipLayout.setVisibility(View.VISIBLE);
                setSenderStyle(true);
                statusTipView.setText(statusTipView.getContext().getString(R.string.send_fail));
                statusTipView.setVisibility(View.VISIBLE);
                againEditView.setVisibility(View.GONE);
                if (statusFailView != null) {
                    statusFailView.setEnabled(false);
                    statusFailView.setVisibility(View.VISIBLE);
                }
                if (ackView != null)
                    ackView.setVisibility(View.GONE);
                return;
            }
            // The failure body is parsed as JSON: code 500 shows the generic send-failed text, and
            // code 401209 shows the body's msg. optString also turns a numeric code into a string,
            // so a body with code 401209 and msg X shows X. A parse error is printed and the
            // method continues without a tip.
            if (bean.msgParam.state == 5 && !TextUtils.isEmpty(bean.failureBody)) {
                try {
                    JSONObject object = new JSONObject(bean.failureBody);
                    if (object.has("code")) {
                        String code = object.optString("code");
                        if ("500".equals(code) || "401209".equals(code)) {
                            String errorMsg;
                            if ("401209".equals(code)) {
                                errorMsg = object.optString("msg");
                            } else {
                                errorMsg = statusTipView.getContext().getString(R.string.send_fail);
                            }
                            // For 401209 with an empty or absent msg, optString yields an empty
                            // string, so the tip is skipped, but the disabled fail icon is still
                            // shown and the method returns.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                statusTipLayout.setVisibility(View.VISIBLE);
                                setSenderStyle(true);
                                statusTipView.setText(errorMsg);
                                statusTipView.setVisibility(View.VISIBLE);
                                againEditView.setVisibility(View.GONE);
                            }
                            if (statusFailView != null) {
                                statusFailView.setEnabled(false);
                                statusFailView.setVisibility(View.VISIBLE);
                            }
                            if (ackView != null)
                                ackView.setVisibility(View.GONE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bubble and any hiddenView are hidden, and the centred tip takes their place. The
            // text is the revoke string with 您 when the message is deleted or carries neither tips
            // nor failureBody; otherwise tips is preferred over failureBody.
            if (bean.msgParam.state == 2) {
                if (hiddenView != null) {
                    hiddenView.setVisibility(GONE);
                }
                msgLayout.setVisibility(View.GONE);
                statusTipLayout.setVisibility(View.VISIBLE);
                setSenderStyle(false);
                if (message.isDeleted() || (TextUtils.isEmpty(bean.tips) && TextUtils.isEmpty(bean.failureBody))) {
                    statusTipView.setText(statusTipView.getContext().getString(R.string.revoke_msg, "您"));
                } else {
                    if (!TextUtils.isEmpty(bean.tips)) {
                        statusTipView.setText(bean.tips);
                    } else {
                        statusTipView.setText(bean.failureBody);
                    }
                }
                statusTipView.setVisibility(View.VISIBLE);
                // The edit-again link appears only for text messages whose count is not 3 and
                // whose id ChatUtils.containsMsgId accepts; clicking it sends the text content to
                // the listener.
                if (bean instanceof TextMsgBean && message.getCount() != 3 && ChatUtils.containsMsgId(
                        bean.msgParam.msgId)) {
                    againEditView.setVisibility(View.VISIBLE);
                    againEditView.setOnClickListener(this::onCopyClick);
                } else {
                    againEditView.setVisibility(View.GONE);
                }
            }
        }
    }

    // 处理发送中状态
    public void onSendingState(MessageInfo message) {
        // 默认实现为空
    }

    // 处理已发送状态
    public void onSentState(MessageInfo message) {
        // 默认实现为空
    }

    /**
     * Always re-enables the fail icon, so a caller that wants it disabled must disable it after
     * this call.
     */
    public final void setStatusVisibility(int progressVis, int failVis) {
        if (statusProgress != null) {
            statusProgress.setVisibility(progressVis);
        }
        if (statusFailView != null) {
            statusFailView.setVisibility(failVis);
            statusFailView.setEnabled(true);
        }
    }

    /**
     * The read label is shown only in state 4: readState 1 gives 未读 in orange, 2 gives 已读 in grey,
     * and anything else hides it. updateStatus runs afterwards and can hide the label again on
     * failure paths; the fail icon's click is rebound to this message on every call.
     */
    public final void updateReadState(MessageInfo msgInfo) {
        if (msgInfo.getMsg() != null) {
            if (ackView != null)
                if (msgInfo.getMsg().msgParam.state == 4 && msgInfo.getMsg().msgParam.readState == 1) {
                    ackView.setText("未读");
                    ackView.setTextColor(Color.parseColor("#FF6600"));
                    ackView.setVisibility(View.VISIBLE);
                } else if (msgInfo.getMsg().msgParam.state == 4 && msgInfo.getMsg().msgParam.readState == 2) {
                    ackView.setText("已读");
                    ackView.setTextColor(Color.parseColor("#C2C4CC"));
                    ackView.setVisibility(View.VISIBLE);
                } else
                    ackView.setVisibility(View.GONE);
        }
        updateStatus(msgInfo);
        if (statusFailView != null) {
            statusFailView.setOnClickListener(v -> onStatusFailClick(msgInfo, v));
        }
    }

    public final void updateAvatar() {
        setAvatarForView(avatarView);
    }

    /**
     * With no previous message the time is always shown. Otherwise it is hidden when
     * TimeFormatter.isSameGroup groups both timestamps together; if either message has no bean,
     * the view keeps its previous visibility and text.
     */
    public final void updateTimestamp(MessageInfo message, MessageInfo prevMessage) {
        if (timeStampView == null) return;

        if (prevMessage == null) {
            timeStampView.setVisibility(View.VISIBLE);
            if (message.getMsg() != null) {
                timeStampView.setText(TimeFormatter.format(new Date(message.getMsg().msgParam.timestamp)));
            }
        } else if (message.getMsg() != null && prevMessage.getMsg() != null) {
            boolean isSameGroup = TimeFormatter.isSameGroup(
                    message.getMsg().msgParam.timestamp,
                    prevMessage.getMsg().msgParam.timestamp
            );
            timeStampView.setVisibility(isSameGroup ? View.GONE : View.VISIBLE);
            timeStampView.setText(TimeFormatter.format(new Date(message.getMsg().msgParam.timestamp)));
        }
    }

    public abstract View createContentView(Context context);

    public abstract void bindContent(MessageInfo message);

    /**
     * Opens a confirm dialog whose confirm action is onResendClick, and reports a tracking event
     * with the sender, receiver and receiver app when the message parameters exist.
     */
    private void onStatusFailClick(MessageInfo message, View v) {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), this::onResendClick);
        dialog.show();
        if (message.getMsg() != null && message.getMsg().msgParam != null) {
            TrackReporter.getInstance().reportEvent("10054060",
                    message.getMsg().msgParam.sender,
                    message.getMsg().msgParam.receiver,
                    message.getMsg().msgParam.receiverApp);
        }
    }

    /**
     * Hands the current message to the listener's onMessageDelete.
     */
    private void onResendClick() {
        if (listener != null) {
            listener.onMessageDelete(message);
        }
    }

    /**
     * Attached only by updateStatusViews once the bean is known to be a TextMsgBean, which is what
     * makes the cast hold.
     */
    private void onCopyClick(View v) {
        if (listener != null) {
            listener.onTextAction(((TextMsgBean) message.getMsg()).content);
        }
    }

    /**
     * Shows the revoke tip with the sender nick name from ChatUtils.getChatInfo, or 对方 when the
     * map has no non-null value for it. Does nothing unless the state is 2 and every tip view
     * exists.
     */
    public void showRevokedMessage() {
        BaseMsgBean bean = message.getMsg();
        if (bean != null && msgLayout != null && statusTipLayout != null && statusTipView != null && againEditView != null) {
            if (bean.msgParam.state == 2) {
                HashMap<String, Object> info = ChatUtils.getChatInfo(bean);
                String name = "对方";
                if (info != null && info.containsKey("sender_nick_name") && info.get("sender_nick_name") != null) {
                    name = (String) info.get("sender_nick_name");
                }
                msgLayout.setVisibility(View.GONE);
                statusTipLayout.setVisibility(View.VISIBLE);
                setSenderStyle(false);
                statusTipView.setText(statusTipView.getContext().getString(R.string.revoke_msg, name));
                statusTipView.setVisibility(View.VISIBLE);
                againEditView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks a bundled avatar image. The first test is (roleType == BUSINESS) XOR isSender, so a
     * BUSINESS user's received row, or any other role's sent row, gets the knight avatar. Example:
     * for the KNIGHT role, a received row gives false XOR false, so the else branch runs and the
     * partner's app identifier decides between the shop-C and business icons. Other roles choose
     * by shopRoleType.
     */
    public void setAvatarForView(ImageView avatar) {
        if (avatar != null) {
            if (message != null && message.getMsg() != null && message.getMsg().msgParam != null) {
                if (ChatConstants.roleType == RoleType.BUSINESS ^ isSender)
                    avatar.setImageResource(R.mipmap.im_knight_avatar);
                else {
                    if (ChatConstants.roleType == RoleType.KNIGHT) {
                        BaseMsgBean bean = message.getMsg();
                        // For a message sent by self the partner is the receiver, otherwise the
                        // sender, so the app identifier is taken from the partner's side.
                        String chatApp = ChatUtils.isSelf(bean) ? bean.msgParam.receiverApp : bean.msgParam.senderApp;
                        if ("open.dadajd.cc".equals(chatApp)) {
                            avatar.setImageResource(R.mipmap.im_icon_avatar_shop_c);
                        } else {
                            avatar.setImageResource(R.mipmap.im_icon_avatar_business);
                        }
                        return;
                    }
                    if (ChatConstants.shopRoleType == ShopRoleType.C)
                        avatar.setImageResource(R.mipmap.im_icon_avatar_shop_c);
                    else
                        avatar.setImageResource(R.mipmap.im_icon_avatar_business);
                }
            }
        }
    }

    /**
     * The message is stored first because updateAvatar and the handlers wired later read the
     * field.
     */
    public final void setUpView(MessageInfo message, MessageInfo prevMsg, int position) {
        this.message = message;
        updateTimestamp(message, prevMsg);
        updateAvatar();
        bindContent(message);
    }
}
