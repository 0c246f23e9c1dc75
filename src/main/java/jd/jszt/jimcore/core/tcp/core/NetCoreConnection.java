/*
 * Manages one TCP socket, optionally TLS, and the packet reader and writer that run over it.
 * connect() builds a list of endpoints and hands each in turn to realConnect until one succeeds or
 * stop() has been called. realConnect looks up an address, opens and configures the socket, runs
 * and checks the TLS handshake, then calls initConnection to wrap the socket streams and start the
 * writer and reader. Failures are not thrown: each becomes an ExceptionInfo entry in the list the
 * caller passed in. shutdown and disconnect take the connection down. notifyConnectionError shuts
 * down and then posts a message to the manager's core context.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;
import jd.jszt.jimcore.tools.DateUtils;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * Holds the socket, its streams and the packet writer and reader for one connection. The flags are
 * volatile, so a value written by one thread is seen by the others.
 */
public class NetCoreConnection extends AbstractConnection {

    private static final String TAG = "NetCoreConnection";

    /**
     * Created by initConnection from the socket, and closed and nulled by shutdown or by a failed
     * initConnection.
     */
    public DataInputStream mReaderStream;

    public DataOutputStream mWriterStream;

    /**
     * Built on the first successful initConnection and reused after that through init().
     * disconnect nulls them, so the next initConnection builds new ones.
     */
    public PacketReader mPacketReader;

    public PacketWriter mPacketWriter;

    private Socket mSocket;

    private NetCoreManager mNetCoreManager;

    /**
     * Set true only at the end of a successful initConnection. realConnect and connect return this
     * flag, so their early-return paths report its current value rather than a fixed false.
     */
    private volatile boolean mConnected = false;

    /**
     * Reset to false once a new socket has connected and set true by shutdown, which checks it so
     * its teardown runs only once per socket.
     */
    private volatile boolean mSocketClosed = false;

    /**
     * Set by stop() and never cleared here, so once it is set, every later connect that has at
     * least one endpoint returns false before trying any.
     */
    private volatile boolean mStopConnect = false;

    /**
     * Describes the endpoint whose socket last connected. It is set before stream setup, so it can
     * describe an endpoint whose initConnection then failed.
     */
    private TrackerEntity mCurrentTracker;

    public NetCoreConnection(NetCoreManager manager) {
        this.mNetCoreManager = manager;
    }


    /**
     * Builds a failure record: the account pin, the step name, the exception text, NetworkUtils'
     * connection parameters for the given IP, and the current time both as milliseconds and as
     * formatted text.
     */
    private CoreState.ExceptionInfo createExceptionInfo(String method, String e, String ip) {
        CoreState.ExceptionInfo exceptionInfo = new CoreState.ExceptionInfo();
        exceptionInfo.setPin(MyAccount.get().pin);
        exceptionInfo.setMethod(method);
        exceptionInfo.setException(e);
        exceptionInfo.setExtra(NetworkUtils.getConnectParam(BaseCoreApplication.getApplication(), ip));
        exceptionInfo.setTimestamp(System.currentTimeMillis());
        exceptionInfo.setFormatTime(DateUtils.getDateEN(System.currentTimeMillis()));
        return exceptionInfo;
    }

    private void pinIp(String e, String ip) {
        CoreThreadManager.excutePinIpInOrder(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Wraps the connected socket's streams and starts the writer and reader, creating them on
     * first use or re-initialising the existing pair. If any IOException is thrown, it tears
     * everything down, including the socket, leaves mConnected false and records a
     * getInputStreamOrGetOutputStream entry.
     */
    private void initConnection(ArrayList<CoreState.ExceptionInfo> list, String ip) {
        LogProxy.d(TAG, "initConnection() called");
        // Both must exist to count as set up. If either is null, both are rebuilt, as happens
        // after disconnect or a failed setup.
        boolean isFirstInitialization = mPacketReader == null || mPacketWriter == null;

        try {
            // The streams are assigned before the writer and reader are created or re-initialised,
            // so both exist by the time either starts.
            mReaderStream = new DataInputStream(mSocket.getInputStream());
            mWriterStream = new DataOutputStream(mSocket.getOutputStream());

            // Set the reader and writer instance variables
            if (isFirstInitialization) {
                mPacketWriter = new PacketWriter(this);
                mPacketReader = new PacketReader(this);

                LogProxy.d(TAG , "initConnection: first initialization");
            }
            else{
                mPacketWriter.init();
                mPacketReader.init();
                LogProxy.d(TAG, "initConnection: not first");
            }

            // mConnected becomes true only if both startups return without throwing.
            mPacketWriter.startup();
            mPacketReader.startup();

            mConnected = true;

            LogProxy.d(TAG, "realConnect: socket connect success. host = ["+ ip + "] ,LocalPort = [" + mSocket.getLocalPort() + "] ,RemoteSocketAddress = [" +mSocket.getRemoteSocketAddress()+"] ,LocalPort = [" +mSocket.getLocalSocketAddress()+"]");
        } catch (IOException e) {

            LogProxy.e(TAG , "initConnection: " ,e);

            // Tears down the writer, reader, streams and socket in that order, each guarded so one
            // failure does not stop the rest. Nulling the writer and reader makes the next call
            // build fresh ones.
            if (mPacketWriter != null) {
                try {
                    mPacketWriter.shutdown();
                } catch (Throwable ignored) {
                }
                mPacketWriter = null;
            }
            if (mPacketReader != null) {
                try {
                    mPacketReader.shutdown();
                } catch (Throwable ignored) {
                }
                mPacketReader = null;
            }

            if (mReaderStream != null) {
                try {
                    mReaderStream.close();
                } catch (Throwable ignored) {
                }
                mReaderStream = null;
            }
            if (mWriterStream != null) {
                try {
                    mWriterStream.close();
                } catch (Throwable ignored) {
                }
                mWriterStream = null;
            }

            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (Exception e1) {
                }
                mSocket = null;
            }

            mConnected = false;

            pinIp("getInputStream or getOutputStream #  " + e.toString(), ip);
            try {
                // The add is wrapped so that a failure while building the record cannot escape
                // from this catch block.
                list.add(createExceptionInfo("getInputStreamOrGetOutputStream", e.toString(), ip));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Makes one attempt at host:port and returns mConnected. The steps run in this order: IP
     * lookup, address build, socket creation, keep-alive and read timeout, connect, TLS handshake
     * with hostname check, then initConnection. Failures in address building, socket creation,
     * connect or the handshake end the attempt. Failures setting socket options are only recorded
     * and the attempt goes on.
     */
    private boolean realConnect(String host, int port, boolean ssl, ArrayList<CoreState.ExceptionInfo> list) {
        LogProxy.d(TAG, "realConnect() called with: host = [" + host + "], port = [" + port + "], encrypt = [" + ssl + "]");
        long startTime = System.currentTimeMillis();
        try {
            InetSocketAddress remoteAddress = null;
            // An empty value means no IP was found, and the address is then built from the host
            // name.
            String dnsIp = "";
            try {
                long start = System.currentTimeMillis();
                // Any exception here, including one from a null config, is logged and leaves dnsIp
                // empty, so the host name is used instead.
                dnsIp = JIMServiceCoreRegistry.getCoreNetConfig().getTcpDnsIp(host);
                long end = System.currentTimeMillis();
                try {
                    // The elapsed lookup time goes to monitoring. For example, start=1000 and
                    // end=1035 reports 35 ms.
                    MonitorUtils.putTrack("", "", "dnsIp", "耗时:" + (end - start) + " host: " + host + " ip: " + dnsIp);
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
                try {
                    LogProxy.d(TAG, "realConnect: host = [" + host + "] dnsIp = [" + dnsIp + "]");
                } catch (Exception e) {
                }

            } catch (Exception e) {
                try {
                    LogProxy.e(TAG, "getTcpDnsIp errro :" + e.toString());
                } catch (Exception e1) {
                }
            }

            InetAddress inetAddress = null;
            try {
                // A looked-up IP is used directly as the target address.
                if (!TextUtils.isEmpty(dnsIp)) {
                    remoteAddress = new InetSocketAddress(dnsIp, port);

                } else {
                    // InetSocketAddress resolves the host name. Its raw bytes are then wrapped
                    // again with an empty host name, so the target holds only the numeric IP.
                    inetAddress = InetAddress.getByAddress("", new InetSocketAddress(host, port).getAddress().getAddress());
                    remoteAddress = new InetSocketAddress(inetAddress, port);
                }
            } catch (UnknownHostException ex) {
                try {
                    MonitorUtils.putTrack("", "", "connect", "InetAddress.getByName #  " + ex.toString(), "failure");
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }

                try {
                    // The recorded IP is dnsIp when one was found; otherwise it is the host name.
                    String ip = "";
                    if (TextUtils.isEmpty(dnsIp)) {
                        ip = host;
                    } else {
                        ip = dnsIp;
                    }
                    list.add(createExceptionInfo("inetAddressGetByName", ex.toString(), ip));
                } catch (Exception e) {
                }
                return isConnected();
            }

            // If creating the TLS socket fails, this attempt ends without connecting.
            if (ssl) {
                try {
                    mSocket = DefaultSSLSocketFactory.getSocketFactory().createSocket();
                } catch (IOException ex) {
                    LogProxy.d("测试 create ssl socket failed :", ex.toString());
                    // The IP reported is the resolved address when there is one, else dnsIp. The
                    // same choice is made for every later failure record and for initConnection.
                    pinIp("create ssl socket #  " + ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);
                    try {
                        list.add(createExceptionInfo("createSocket", ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp));
                    } catch (Exception e) {
                    }
                    return isConnected();
                }
            } else
                mSocket = new Socket();

            try {
                // A failure here or in the timeout step below is recorded, and the attempt goes on
                // with the socket as it is.
                mSocket.setKeepAlive(true);
            } catch (IOException ex) {
                LogProxy.d("setKeepAlive", ex.toString());
                pinIp(("setKeepAlive" + host + " #  " + ex.toString()), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);
                try {
                    list.add(createExceptionInfo("setKeepAlive", ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp));
                } catch (Exception e) {
                }
            }

            // 1000 * 60 = 60,000 ms, so a blocking read on this socket throws
            // SocketTimeoutException after one minute with no data.
            try {
                // 设置读取超时时间
                mSocket.setSoTimeout(1000 * 60);
            } catch (IOException ex) {
                LogProxy.d("setSoTimeout", ex.toString());
                pinIp(("setSoTimeout" + host + " #  " + ex.toString()), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);
                try {
                    list.add(createExceptionInfo("setSoTimeout", ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp));
                } catch (Exception e) {
                }
            }

            long stime = System.currentTimeMillis();
            try {
                // Waits at most TCP_CONNECT_TIMEOUT ms. A timeout is an IOException and ends the
                // attempt like any other connect failure.
                mSocket.connect(remoteAddress, NetworkConstantEvn.TCP_CONNECT_TIMEOUT);
            } catch (IOException ex) {
                LogProxy.d("connect", ex.toString());
                pinIp(("connect #  " + ex.toString()), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);
                try {
                    list.add(createExceptionInfo("connect", ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp));
                } catch (Exception e) {
                }
                return isConnected();
            }

            try {
                // Reports the connect time, measured from stime, which was taken just before
                // connect.
                MonitorUtils.putTrack("", "", "connect_time", "" + host + " #耗时 " + (System.currentTimeMillis() - stime));
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }

            // When ssl is set but the socket is not an SSLSocket, this block is skipped and setup
            // continues on the plain socket.
            if (ssl) {
                if (mSocket instanceof SSLSocket) {
                    long time = System.currentTimeMillis();
                    try {
                        ((SSLSocket) mSocket).startHandshake();
                        // The socket was connected to a bare address, so the certificate is checked against the host asked for.
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) mSocket).getSession())) {
                            // SSLPeerUnverifiedException is an IOException, so a name mismatch
                            // takes the same path as a failed handshake.
                            throw new SSLPeerUnverifiedException("certificate does not match " + host);
                        }
                    } catch (IOException ex) {
                        LogProxy.d("startHandshake", ex.toString());
                        pinIp("startHandshake #  " + ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);
                        try {
                            list.add(createExceptionInfo("startHandshake", ex.toString(), remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp));
                        } catch (Exception e) {
                        }
                        // Closes the socket when the handshake or the name check fails, before the
                        // attempt returns.
                        try {
                            mSocket.close();
                        } catch (Exception e) {
                        }

                        return isConnected();
                    }
                    LogProxy.d(TAG, "realConnect: SSL shake hand # consume=" + (System.currentTimeMillis() - time));

                    try {
                        MonitorUtils.putTrack("", "", "shake_hand_time", host + " #耗时 " + (System.currentTimeMillis() - time));
                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }

                }
            }

            // Marks the new socket as open, so a later shutdown will tear it down.
            mSocketClosed = false;
            mSocket.getInetAddress();
            // Records this endpoint as TCP_REACHABLE, with ssl stored as 1 or 0.
            TrackerEntity trackerEntity = new TrackerEntity();
            trackerEntity.host = host;
            trackerEntity.port = port;
            trackerEntity.type = TrackerEntity.TCP_REACHABLE;
            trackerEntity.ssl = ssl ? 1 : 0;
            mCurrentTracker = trackerEntity;

            initConnection(list, remoteAddress.getAddress() != null ? remoteAddress.getAddress().getHostAddress() : dnsIp);

        } catch (Exception e) {
            // Any other exception from the steps above is logged and recorded. This entry has no
            // method name or timestamp, unlike the entries made by createExceptionInfo.
            LogProxy.e(TAG, "realConnect: ", e);
            try {
                MonitorUtils.putTrack("", "", "connect", host + " #   " + e.toString(), "failure");
            } catch (Exception e1) {
                LogProxy.e(TAG, e1.toString());
            }
            try {
                CoreState.ExceptionInfo exceptionInfo = new CoreState.ExceptionInfo();
                exceptionInfo.setPin(MyAccount.get().pin);
                exceptionInfo.setException(e.toString());
                exceptionInfo.setExtra(NetworkUtils.getConnectParam(BaseCoreApplication.getApplication(), host));
                list.add(exceptionInfo);
            } catch (Exception e1) {
            }
        }
        return isConnected();
    }

    /**
     * Builds the endpoint list and tries each entry in order, stopping at the first success. A
     * configured test server is the only entry, using the configured port and ssl. Otherwise three
     * fixed hosts on port 443 with TLS are tried. If the config is null, no attempt is made and
     * the current mConnected is returned. Failure records from every attempt collect in
     * exceptionInfos.
     */
    public boolean connect(ArrayList<CoreState.ExceptionInfo> exceptionInfos) {

        ArrayList<TrackerEntity> items = new ArrayList<>();

        CoreNetConfig coreNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        if (coreNetConfig != null) {
            String testIp = coreNetConfig.getTestServer();
            if (!TextUtils.isEmpty(testIp)) {
                TrackerEntity item = new TrackerEntity();
                item.type = TrackerEntity.TCP_TEST;
                item.host = testIp;
                item.port = coreNetConfig.getTCPPort();
                // Only the value 1 selects TLS in the loop below; any other value means plain TCP.
                item.ssl = coreNetConfig.getSsl();
                items.add(item);
            } else {
                TrackerEntity item = new TrackerEntity();
                item.host = "ap-node1.example";
                item.port = 443;
                item.ssl = 1;
                items.add(item);

                TrackerEntity item2 = new TrackerEntity();
                item2.host = "ap-node2.example";
                item2.port = 443;
                item2.ssl = 1;
                items.add(item2);

                TrackerEntity item3 = new TrackerEntity();
                item3.host = "ap-node3.example";
                item3.port = 443;
                item3.ssl = 1;
                items.add(item3);
            }

        }


        int i = 0;
        for (TrackerEntity ap : items) {
            // i counts from 1 for the log, so the second endpoint logs index=2.
            LogProxy.d(TAG, "connect: ap=" + ap.toString() + ", index=" + (++i));
            // Checked only between attempts, so a stop() during an attempt takes effect before the
            // next endpoint.
            if (mStopConnect) {
                return false;
            }
            try {
                boolean result;
                result = realConnect(ap.host, ap.port, 1 == ap.ssl, exceptionInfos);
                if (result) {
                    LogProxy.d(TAG, "connect: success ap=" + ap.toString());
                    // The first success ends the loop, and later endpoints are not tried.
                    break;
                } else {
                    LogProxy.e(TAG, "connect: failed ap=" + ap.toString());
                }
            } catch (Exception ex) {
                // An exception from an attempt is logged, and the next endpoint is tried.
                LogProxy.e(TAG, "connect: ", ex);
            }

        }
        return isConnected();
    }

    /**
     * Returns the endpoint last recorded by realConnect, or null if no socket has connected yet.
     */
    public TrackerEntity getCurrentTracker() {
        return mCurrentTracker;
    }


    /**
     * Shuts the connection down.
     */
    public synchronized void disconnect() {
        // Acts only when both writer and reader exist. shutdown closes the socket and streams,
        // then each is cleaned up and nulled so the next initConnection builds new ones. The local
        // copies keep the calls on the objects that were current on entry.
        LogProxy.d(TAG, "disconnect() called");
        final PacketReader pReader = mPacketReader;
        final PacketWriter pWriter = mPacketWriter;
        if (pReader != null && pWriter != null) {
            shutdown();
            pWriter.cleanup();
            mPacketWriter = null;

            pReader.cleanup();
            mPacketReader = null;
        }
    }

    /**
     * Closes the connection
     */
    public void shutdown() {
        LogProxy.d(TAG, "shutdown() called, mSocketClosed[" + mSocketClosed + "]");
        // A second call is a no-op until realConnect connects a new socket and resets the flag.
        if (mSocketClosed) {
            return;
        }

        // The reader and writer are stopped before the socket and streams are closed.
        PacketReader packetReader = mPacketReader;
        if (packetReader != null) {
            packetReader.shutdown();
        }
        PacketWriter packetWriter = mPacketWriter;
        if (packetWriter != null) {
            packetWriter.shutdown();
        }


        try {
            // An InterruptedException from the sleep is swallowed, which clears the thread's
            // interrupt status, and teardown continues.
            Thread.sleep(150);
        } catch (Exception e) {
        }
        // The flag is set before the socket closes, so a concurrent call that reaches the check
        // after this point returns early.
        mSocketClosed = true;


        try {
            // Any exception from closing, including when mSocket is null, is caught, so the
            // streams below are still closed.
            mSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set to null to avoid memory leak
        mConnected = false;
        if (mReaderStream != null) {
            try {
                mReaderStream.close();
            } catch (Throwable ignored) {
            }
            mReaderStream = null;
        }
        if (mWriterStream != null) {
            try {
                mWriterStream.close();
            } catch (Throwable ignored) {
            }
            mWriterStream = null;
        }
        try {
            // The socket is closed again after its streams; closing an already closed socket has
            // no effect.
            mSocket.close();
        } catch (Exception e) {
        }

    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isSocketClosed() {
        return mSocketClosed;
    }

    /**
     * Logs the cause, or a placeholder exception when it is null, then shuts the connection down
     * before telling the manager.
     */
    public void notifyConnectionError(Exception excep) {
        if (excep != null) {
            LogProxy.e(TAG, "notifyConnectionError: ", excep);
        } else {
            LogProxy.e(TAG, "notifyConnectionError: ", new Exception("close the connection temporary"));
        }
        shutdown();

        // 通知 manager, 提示异常, 外层需要判断状态
        try {
            Message msg = Message.obtain();
            msg.what = 1001028;
            // String.valueOf sends a null cause as the text "null". The message code is 1001028.
            msg.obj = String.valueOf(excep);
            mNetCoreManager.getCoreContext().sendHandlerMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public NetCoreManager getNetCoreManager() {
        return mNetCoreManager;
    }

    /**
     * Reads the writer into a local once, so a concurrent disconnect that nulls the field cannot
     * null it between the check and the call. Returns false when there is no writer; otherwise
     * returns the writer's result.
     */
    public boolean sendPacket(BaseMessage packet) {
        PacketWriter packetWriter = mPacketWriter;
        if (packetWriter == null)
            return false;
        return packetWriter.sendPacket(packet);
    }

    /**
     * Does not interrupt an attempt already running; connect only sees the flag before its next
     * endpoint.
     */
    public void stop() {
        mStopConnect = true;
    }

    /**
     * Does nothing when there is no writer, for example before the first successful connect or
     * after disconnect.
     */
    public void startKeepAlive() {
        PacketWriter packetWriter = mPacketWriter;
        if (packetWriter != null) {
            packetWriter.startKeepAliveProcess();
        }
    }
}
