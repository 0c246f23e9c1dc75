/**
 * Stand-in for the sync packet base of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * a packet that carries other packets as text (msgStr), which UtilsIncomeSyncMsg parses and hands back through
 * onSyncMsg, in order. It does nothing with them here; a subclass does.
 */
package jd.jszt.jimcore.tcp.protocol.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.jszt.jimcore.core.tcp.core.Packet;

public class SyncBaseMessage extends BaseMessage {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("msgStr")
    public ArrayList<String> msgStr;

    public void onSyncMsg(ArrayList<Packet> packets) {
    }
}
