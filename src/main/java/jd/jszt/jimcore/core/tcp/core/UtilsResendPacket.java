/*
 * Holds outgoing packets that may need resending, with at most one entry per id. Entries are added
 * and removed through add and remove. resend sends each stored packet once and reports those older
 * than two minutes as failed instead. It then removes every entry it handled. The list is
 * copy-on-write, so the iterators and the snapshot in resend walk a fixed copy while other threads
 * change it.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;

public class UtilsResendPacket {
    private static final String TAG = "UtilsResendPacket";

    private static volatile UtilsResendPacket sInstance;

    public static UtilsResendPacket getInstance() {
        if (sInstance == null) {
            synchronized (UtilsResendPacket.class) {
                if (sInstance == null) {
                    sInstance = new UtilsResendPacket();
                }
            }
        }
        return sInstance;
    }

    private CopyOnWriteArrayList<BaseMessage> mPackets;

    private UtilsResendPacket() {
        mPackets = new CopyOnWriteArrayList<>();
    }

    /**
     * Only packets with a non-empty id and supportResend returning true are stored or matched by
     * id.
     */
    public boolean acceptResendPacket(BaseMessage packet) {
        return packet != null && !TextUtils.isEmpty(packet.id) && packet.supportResend();
    }

    /**
     * Replaces rather than duplicates: the first stored entry with the same id is removed, then
     * the new packet is appended at the end. Removing during the walk does not throw, because the
     * iterator reads a copy of the list.
     */
    public void add(BaseMessage packet) {
        if (acceptResendPacket(packet)) {
            Iterator<BaseMessage> iterator = mPackets.iterator();
            while (iterator.hasNext()) {
                BaseMessage next = iterator.next();
                if (next.id.equals(packet.id)) {
                    LogProxy.d(TAG, "add: same packet, just remove it this time");
                    mPackets.remove(next);
                    break;
                }
            }

            LogProxy.d(TAG, "add: packet = [" + (packet != null ? packet.toString() : null) + "]");
            mPackets.add(packet);
        }
    }

    public void clear() {
        mPackets.clear();
    }

    /**
     * Removes at most one entry, the first with a matching id. A packet that fails
     * acceptResendPacket is ignored, so one with an empty id removes nothing.
     */
    public void remove(BaseMessage packet) {
        if (acceptResendPacket(packet)) {
            Iterator<BaseMessage> iterator = mPackets.iterator();
            while (iterator.hasNext()) {
                BaseMessage next = iterator.next();
                if (next.id.equals(packet.id)) {
                    LogProxy.d(TAG, "remove: same packet, just remove it this time");
                    mPackets.remove(next);
                    break;
                }
            }

            LogProxy.d(TAG, "add: packet = [" + (packet != null ? packet.toString() : null) + "]");
        }
    }

    /**
     * For each id, only the first matching entry is removed, and a null or empty list does
     * nothing. Stored ids are never null because add only accepts a non-empty id. A null id in the
     * list matches nothing.
     */
    public void remove(ArrayList<String> packetIds) {
        if (packetIds != null && packetIds.size() > 0) {
            for (String id : packetIds) {
                Iterator<BaseMessage> iterator = mPackets.iterator();
                while (iterator.hasNext()) {
                    BaseMessage next = iterator.next();
                    if (next.id.equals(id)) {
                        LogProxy.d(TAG, "add: same packet, just remove it this time");
                        mPackets.remove(next);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each packet in the snapshot goes through three steps in order: the expiry check, the account
     * refresh, then the send through CoreServiceManager.
     */
    public void resend() {
        LogProxy.d(TAG, "resend() called");
        // A snapshot is taken once; entries added or removed concurrently do not affect this pass.
        ArrayList<BaseMessage> snapshot = new ArrayList<>(mPackets);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            try {
                BaseMessage packet = snapshot.get(i);
                //允许重传的限制最大两分钟，超过时长,直接认为发送失败
                if(System.currentTimeMillis() - packet.timestamp > 2 * 60 * 1000){
                    //回调通知ui，包发送失败
                    packet.onSendFailed();
                    // Example: a packet stamped 130000 ms ago is past the 120000 ms limit, so
                    // onSendFailed runs and it is not sent; one stamped 90000 ms ago is sent.
                    continue;
                }
                // aid is refreshed from the stored user info before each send, so a resent packet
                // carries the current account. If no user info is stored, the packet keeps its old
                // aid.
                UserInfo currentUserInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
                if (currentUserInfo != null) {
                    packet.aid = currentUserInfo.aid;
                }
                CoreServiceManager.getInstance().sendPacket(packet);
            } catch (Exception e) {
                // A failure on one packet is logged, and the loop moves on to the next packet.
                LogProxy.e(TAG, e.toString());
            }
        }
        // Every snapshot entry is removed afterwards, including expired and failed sends, so a packet is
        // only retried here once unless added again.
        mPackets.removeAll(snapshot);
    }
}
