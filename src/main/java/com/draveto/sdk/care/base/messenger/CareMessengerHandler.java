/*
 * Service-side router that receives each Message sent to the center's Messenger. handleMessage
 * first checks for a connect notice and then a disconnect notice, which update the shared
 * name-to-Messenger map. Any other message is forwarded by its KEY_DEST_NAME, keeping the sender's
 * replyTo. When the destination is missing or unreachable, the sender gets a WHAT_NOT_FOUND_DEST
 * reply carrying RESULT_CODE_FAILED and the request's uuid.
 */
package com.draveto.sdk.care.base.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.draveto.sdk.care.base.CareBasic;
import com.draveto.sdk.care.base.logger.CareLogger;

import java.util.HashMap;

public class CareMessengerHandler extends Handler {

    private final CareLogger.LoggerClass logger = CareBasic.getLogger("CareMessengerHandler");

    /**
     * Forwards the envelope unchanged, with the original sender as replyTo. It returns false when
     * the send throws, for example a RemoteException from a dead destination process, and
     * handleImpl turns that into a failure reply.
     */
    private boolean callDest(Messenger dest,
                             Messenger from,
                             int what,
                             HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CareMessenger.BUNDLE_KEY_PARAMS, params);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        msg.replyTo = from;

        try {
            dest.send(msg);
            return true;
        } catch (RemoteException e) {
            logger.e("callDest() 传递消息异常: " + e.getMessage());
        } catch (Exception e) {
            logger.e("callDest() 传递消息异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * Sends a failure reply to the original sender. A null from makes send throw, which the second
     * catch logs, so a sender without replyTo never learns of the failure.
     */
    private void callFrom(Messenger from,
                          Messenger tmp,
                          int what,
                          HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CareMessenger.BUNDLE_KEY_PARAMS, params);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        msg.replyTo = tmp;

        try {
            from.send(msg);
        } catch (RemoteException e) {
            logger.e("callFrom() 回复消息异常: " + e.getMessage());
        } catch (Exception e) {
            logger.e("callFrom() 回复消息异常: " + e.getMessage());
        }
    }

    /**
     * A registered name whose send succeeds returns early. A null name, an unregistered name or a
     * failed send all end in the same failure reply.
     */
    private void handleImpl(Message msg) {
        try {
            HashMap<String, Object> params =
                    (HashMap<String, Object>) msg.getData().getSerializable(CareMessenger.BUNDLE_KEY_PARAMS);
            String destName = (String) params.get(CareMessenger.KEY_DEST_NAME);
            String errStr;
            Messenger from = msg.replyTo;
            if (null != destName) {
                Messenger dest = CareMessengerService.messengerMap.get(destName);
                if (null != dest) {
                    if (!callDest(dest, from, msg.what, params)) {
                        HashMap<String, Object> extra = new HashMap<String, Object>();
                        extra.put(CareMessenger.KEY_BUNDLE_CODE, CareMessenger.RESULT_CODE_FAILED);
                        // Copying the uuid lets the sender's onHandleMessage find the pending
                        // callMethod callback and fire it with code -1.
                        extra.put(CareMessenger.KEY_DEST_METHOD_UUID, params.get(CareMessenger.KEY_DEST_METHOD_UUID));
                        callFrom(from, CareMessengerService.messenger, CareMessenger.WHAT_NOT_FOUND_DEST, extra);
                    }
                    return;
                } else {
                    errStr = "目标不存在：" + destName;
                }
            } else {
                errStr = "目标名称不能为空！";
            }

            logger.e("handleImpl() 错误：" + errStr);
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put(CareMessenger.KEY_BUNDLE_CODE, CareMessenger.RESULT_CODE_FAILED);
            extra.put(CareMessenger.KEY_DEST_METHOD_UUID, params.get(CareMessenger.KEY_DEST_METHOD_UUID));
            callFrom(from, CareMessengerService.messenger, CareMessenger.WHAT_NOT_FOUND_DEST, extra);
        } catch (Exception e) {
            logger.e("handleImpl() Exception：" + e.getMessage());
        }
    }

    /**
     * The client sends its connect notice with needWrap false, so the flag and name sit inside
     * KEY_EXTRA. addMessenger returns the previous mapping, so this method returns true only when
     * the name was already stored. On a first connect it returns false and the message falls
     * through to handleImpl, which forwards it to CARE_MESSENGER_CENTER, the messenger of this
     * same handler. On that second pass the entry exists and the method returns true.
     */
    private boolean isConnected(Message msg) {
        try {
            if (CareMessenger.WHAT_CONNECTED == msg.what) {
                HashMap<String, Object> params =
                        (HashMap<String, Object>) msg.getData().getSerializable(CareMessenger.BUNDLE_KEY_PARAMS);
                HashMap<String, Object> extra = (HashMap<String, Object>) params.get(CareMessenger.KEY_EXTRA);
                String flag = (String) extra.get(CareMessenger.KEY_CONNECTED_FLAG);
                String name = (String) extra.get(CareMessenger.KEY_CONNECTED_NAME);

                if (CareMessenger.RESULT_CONNECTED.equals(flag) && null != name) {
                    logger.i("isConnected() 保存接入对象：" + name);
                    Messenger ser = CareMessengerService.addMessenger(name, msg.replyTo);
                    return null != ser;
                }
            }
        } catch (Exception e) {
            logger.e("isConnected() Exception：" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true whenever the flag and name match, whether or not the name was registered.
     */
    private boolean isDisconnected(Message msg) {
        try {
            if (CareMessenger.WHAT_DISCONNECTED == msg.what) {
                HashMap<String, Object> params =
                        (HashMap<String, Object>) msg.getData().getSerializable(CareMessenger.BUNDLE_KEY_PARAMS);
                HashMap<String, Object> extra = (HashMap<String, Object>) params.get(CareMessenger.KEY_EXTRA);
                String flag = (String) extra.get(CareMessenger.KEY_DISCONNECTED_FLAG);
                String name = (String) extra.get(CareMessenger.KEY_DISCONNECTED_NAME);

                if (CareMessenger.RESULT_DISCONNECTED.equals(flag) && null != name) {
                    logger.i("isDisconnected() 移除接入对象：" + name);
                    CareMessengerService.removeMessenger(name);
                    return true;
                }
            }
        } catch (Exception e) {
            logger.e("isConnected() Exception：" + e.getMessage());
        }
        return false;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isConnected(msg)) {
            return;
        }
        if (isDisconnected(msg)) {
            return;
        }
        handleImpl(msg);
    }
}
