package jd.jszt.recentmodel.define.preference;

import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.application.BaseCoreApplication;

/**
 * Stand-in for the jd.jszt IM SDK's message-sync preference (not served): the sequence id that message sync
 * resumes from, in the SDK's preferences ("" until a sync stores one).
 */
public final class SyncMsgPreference {

    public static String getSeqId() {
        return SharePreferencesUtil.getString(BaseCoreApplication.getApplication(), "jim_sync_msg", "seqId", "");
    }
}
