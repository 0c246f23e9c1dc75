/*
 * Binds a list of ConversationInfo entries to RecyclerView rows. Each row shows an avatar picked
 * by the current role, a display name with a role-based fallback, a one-line digest from
 * ChatUtils.getDigest, an unread badge and a formatted time. For the user's own last message, the
 * row also shows either a read/unread flag or a failure icon. setConversations replaces the list
 * whole and redraws every row, and getItemCount and onBindViewHolder read that same list. Click
 * handlers are attached once per holder and look up the bound position only when tapped, so they
 * report whichever item the row shows at that moment.
 */
package app.chat.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.im.model.Conversation;

import com.bumptech.glide.Glide;
import app.chat.callback.ItemLongClickListener;
import app.chat.callback.MessageItemClickListener;
import app.chat.model.ConversationInfo;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    public MessageItemClickListener listener;
    public ItemLongClickListener longClickListener;
    /**
     * Holds the caller's list itself, as passed to setConversations. Nothing is copied, so changes
     * the caller makes later show up at the next bind.
     */
    public List<ConversationInfo> conversations = new ArrayList<>();

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView userName;
        public final TextView flag;
        public final TextView message;
        public final TextView count;
        public final TextView time;
        public final ImageView failIcon;


        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            userName = itemView.findViewById(R.id.tv_user);
            flag = itemView.findViewById(R.id.tv_flag);
            failIcon = itemView.findViewById(R.id.iv_fail);
            message = itemView.findViewById(R.id.tv_message);
            count = itemView.findViewById(R.id.tv_count);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Returns null instead of throwing for any index outside the list. This includes -1, which
     * getBindingAdapterPosition returns when the row is no longer bound, so the click handler can
     * pass a null item.
     */
    public ConversationInfo getItem(int index) {
        if (conversations == null || conversations.isEmpty() || index < 0 || index >= conversations.size()) {
            return null;
        }
        return conversations.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        ConversationInfo conversationInfo = conversations.get(position);
        Conversation conversation = conversationInfo.getConversation();
        Context context = holder.itemView.getContext();

        // The avatar resource depends only on the role and on the other party's app (see
        // getAvatarResId), not on who the contact is.
        Glide.with(context).load(getAvatarResId(conversation.getMsg())).into(holder.avatar);
        holder.userName.setText(resolveName(conversationInfo.getSummary()));
        // Only the user's own last message gets the flag and failure icon. The rejection / state 5
        // test comes first, so a rejected message shows the failure icon even when its state is 2
        // or 4.
        if (ChatUtils.isSelf(conversation.getMsg())) {
            if (conversation.getMsg().change != null && ChatUtils.isRejected(conversation.getMsg().change)
                    || conversation.getMsg().msgParam.state == 5) {
                //发送失败
                holder.flag.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.VISIBLE);
                holder.message.setText(ChatUtils.getDigest(conversation, holder.itemView.getContext()));
            } else if (conversation.getMsg().msgParam.state == 2) {
                //撤回
                holder.flag.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
                holder.message.setText(context.getString(R.string.revoke_msg, "您"));
            } else if (conversation.getMsg().msgParam.state == 4) {
                //已读/未读
                holder.flag.setVisibility(View.VISIBLE);
                // readState 2 shows the read label, and every other value, including unset ones,
                // shows unread.
                if (conversation.getMsg().msgParam.readState == 2) {
                    holder.flag.setText("已读");
                } else {
                    holder.flag.setText("未读");
                }
                holder.failIcon.setVisibility(View.GONE);
                holder.message.setText(ChatUtils.getDigest(conversation, holder.itemView.getContext()));
            } else {
                holder.flag.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
                holder.message.setText(ChatUtils.getDigest(conversation, holder.itemView.getContext()));
            }
        } else {
            holder.flag.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
            if (conversation.getMsg().msgParam.state == 2) {
                //对方撤回时显示对方的名字
                holder.message.setText(context.getString(R.string.revoke_msg, resolveName(conversationInfo.getSummary())));
            } else {
                holder.message.setText(ChatUtils.getDigest(conversation, holder.itemView.getContext()));
            }
        }
        // The badge is hidden when the last message is the user's own or the count is zero or
        // negative. The text is still set so that a recycled view never shows a stale number.
        holder.count.setVisibility(ChatUtils.isSelf(conversation.getMsg()) || conversation.getUnReadCount() <= 0
                ? View.GONE
                : View.VISIBLE);
        holder.count.setText(String.valueOf(conversation.getUnReadCount()));
        // getTimestamp is treated as milliseconds since the epoch, which is what the Date
        // constructor expects.
        holder.time.setText(TimeFormatter.format(new Date(conversation.getTimestamp())));
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversation, parent, false);
        final ConversationViewHolder holder = new ConversationViewHolder(itemView);
        // Listeners are attached here rather than in onBindViewHolder, so each view gets them
        // once. The position is resolved only when a tap happens.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, v));
        return holder;
    }

    private void handleItemClick(ConversationViewHolder holder, View v) {
        if (listener != null) {
            listener.onMessageItemClick(v, getItem(holder.getBindingAdapterPosition()));
        }
    }

    private boolean handleItemLongClick(ConversationViewHolder holder, View v) {
        if (longClickListener != null) {
            // The long-click listener receives the raw position, which may be -1, and its return
            // value decides whether the long press is consumed.
            return longClickListener.onItemLongClick(v, holder.getBindingAdapterPosition());
        }
        return false;
    }

    public void setConversations(List<ConversationInfo> conversations) {
        this.conversations = conversations;
        // The whole list is redrawn, so a change to even one row costs a rebind of every visible
        // row.
        notifyDataSetChanged();
    }

    public void setItemClickListener(MessageItemClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * A null or empty name becomes a placeholder for the other side: a KNIGHT role sees the user
     * label, and any other role sees the knight label.
     */
    public final String resolveName(String name) {
        if (TextUtils.isEmpty(name)) {
            if (ChatConstants.role == RoleType.KNIGHT) {
                return "用户";
            } else {
                return "骑士";
            }
        }
        return name;
    }

    /**
     * Any role other than KNIGHT always gets the knight avatar. For KNIGHT, the other party's app
     * is read: receiverApp when the message is the user's own, senderApp otherwise. One app value
     * picks the shop avatar, and every other value, or a null bean or msgParam, picks the business
     * avatar.
     */
    public final int getAvatarResId(BaseMsgBean bean) {
        if (ChatConstants.role != RoleType.KNIGHT) {
            return R.mipmap.im_knight_avatar;
        }
        String senderApp = bean != null && bean.msgParam != null
                ? (ChatUtils.isSelf(bean) ? bean.msgParam.receiverApp : bean.msgParam.senderApp)
                : null;
        return "shop.example".equals(senderApp) ? R.mipmap.im_icon_avatar_shop_c : R.mipmap.im_icon_avatar_business;
    }
}
