/*
 * Singleton that sets up the recent-session module: init registers upstream and downstream TCP
 * protocol names with their message classes, then asks an IRecentModel implementation from
 * ServiceLoader to load stored recent sessions into its cache.
 */
package jd.jszt.recentmodel;

import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.protocol.down.TcpDownSessionSet;
import jd.jszt.recentmodel.protocol.down.TcpDownSessionStatusResult;
import jd.jszt.recentmodel.protocol.down.TcpDownSyncResult;
import jd.jszt.recentmodel.protocol.up.TcpUpSessionStatus;
import jd.jszt.recentmodel.protocol.up.TcpUpSetSessionStatus;
import jd.jszt.recentmodel.protocol.up.TcpUpSync;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 最近会话模块
 */
public class RecentModelManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one instance.
     */
    private static RecentModelManager sInstance = new RecentModelManager();

    private RecentModelManager() {
    }

    public static RecentModelManager getInstance() {
        return sInstance;
    }

    /**
     * 加载本地最近会话
     */
    private void loadLocalRecent(){
        IRecentModel iRecentModel = ServiceLoader.get(IRecentModel.class);
        // When no IRecentModel implementation is registered, loading is skipped without error.
        if(iRecentModel  != null){
            iRecentModel.initRecentToCache();
        }
    }
    public void init(){
        MessageType.addTcpUpProtocolClass("sync",TcpUpSync.class);
        MessageType.addTcpUpProtocolClass("session_status",TcpUpSessionStatus.class);
        MessageType.addTcpUpProtocolClass("set_session_status",TcpUpSetSessionStatus.class);

        MessageType.addTcpDownProtocolClass("sync_result",TcpDownSyncResult.class);
        MessageType.addTcpDownProtocolClass("session_status_result",TcpDownSessionStatusResult.class);
        // The name "set_session_status" is also registered upstream; each direction maps it to its
        // own class.
        MessageType.addTcpDownProtocolClass("set_session_status",TcpDownSessionSet.class);

        loadLocalRecent();
    }




}
