/*
 * Sends messages over the connection's output stream from a daemon writer thread. sendPacket puts
 * messages in a fair bounded queue and wakes the writer by notifying on the queue's monitor; the
 * writer turns each into JSON and writes it framed by the configured begin and end bytes. After
 * shutdown sets the done flag, the writer drains what is left, closes the stream and exits; an
 * IOException instead clears the queue and reports a connection error. A separate keep-alive
 * thread periodically sends heartbeat messages through the core context.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

public class PacketWriter {
    public static final String HEARTBEAT_MSG_ID = "C4A3E5E3-FBAD-4361-89E9-67E492921F74";
    private static final String TAG = "PacketWriter";
    /**
     * Holds at most 1024 messages; fairness lets blocked senders in, in the order they blocked.
     */
    final private BlockingQueue<BaseMessage> mQueue;

    private Thread mWriterThread;
    private Thread mKeepAliveThread;
    private DataOutputStream mWriterStream;
    /**
     * Volatile: written by shutdown and by the writer's error path, read by the writer, sender and
     * keep-alive threads.
     */
    private volatile boolean mDone;
    private NetCoreConnection mConnection;

    public PacketWriter(NetCoreConnection connection) {
        mQueue = new ArrayBlockingQueue<BaseMessage>(1024 * 1, true);
        this.mConnection = connection;
        this.init();
    }

    private void loop() {
        try {
            // nextPacket returns null once done is set, so this loop ends without writing anything
            // more.
            while (!mDone) {
                BaseMessage packet = nextPacket();
                if (packet != null) {
                    writePacket(packet);
                }
            }

            // Send all queued packets.
            while (true) {
                BaseMessage packet = null;
                // Drain phase after shutdown: write what is still queued until the queue is found
                // empty; a failed remove gives null and the loop checks again.
                if (mQueue.isEmpty()) {
                    mQueue.clear();
                    break;
                }
                try {
                    packet = mQueue.remove();
                } catch (Exception e) {
                    packet = null;
                }
                if (packet != null) {
                    writePacket(packet);
                }
            }

            try {
                // Closed only after a normal drain; close failures are ignored.
                mWriterStream.close();
            } catch (Exception e) {
            }
        } catch (IOException ioe) {
            LogProxy.e(TAG, "loop: ", ioe);
            LogProxy.d(TAG, "loop:  done = [" + mDone + "], isSocketClosed = [" + mConnection.isSocketClosed() + "]");
            // On a write failure the queued messages are discarded, not sent.
            mQueue.clear();
            // Reports the error only when the failure did not come from shutdown or a closed
            // socket; setting done also makes sendPacket refuse new messages.
            if (!mDone && !mConnection.isSocketClosed()) {
                mDone = true;
                mConnection.notifyConnectionError(ioe);

                try {
                    MonitorUtils.putTrack("", "", "writePacket", "PacketWriter.loop  写流： " + ioe.toString());
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
            }

        }
    }


    /**
     * Returns the next available packet from the queue for writing.
     *
     * @return the next packet for writing.
     */
    private BaseMessage nextPacket() {
        BaseMessage packet = null;
        // Wait until there's a packet or we're done.
        while (!mDone && (packet = mQueue.poll()) == null) {
            try {
                synchronized (mQueue) {
                    if (!mDone && mQueue.isEmpty()) {
                        // Woken by sendPacket or shutdown; an interrupt just loops back to poll.
                        mQueue.wait();
                    }
                }
            } catch (InterruptedException ie) {
                // Do nothing
            }
        }
        return packet;
    }

    /**
     * 报文从这里开始，包序列化成字符串发送出去。
     *
     * @param packet 需要发送的包
     * @throws IOException
     */
    private void writePacket(BaseMessage packet) throws IOException {
        // 序列化失败直接丢掉
        String outPacket;
        try {
            // A message that fails to become JSON, or gives an empty string, is logged and
            // dropped, never retried.
            outPacket = packet.toJson();
        } catch (Exception e) {
            LogProxy.e(TAG, "writePacket: packet to string exception", e);
            outPacket = null;
        }
        if (!TextUtils.isEmpty(outPacket)) {
            LogProxy.e(TAG, "writePacket: " + outPacket);
            // Locked on the stream so each frame is written whole if other code writes to the same
            // stream object.
            synchronized (mWriterStream) {
                writeStreamPacket(outPacket);
            }
            // Called only after the frame has been flushed without an IOException.
            packet.onSendSuccess();
        } else {
            LogProxy.e(TAG, "writePacket: ", new Exception("packet exception, packet = [" + packet.toString() + "]"));
        }
    }

    private void writeStreamPacket(String packet) throws IOException {
        // Frame layout: begin byte, payload in the shared charset, end byte; the payload {} in
        // UTF-8 becomes four bytes on the wire.
        mWriterStream.writeByte(PacketTransferConfiguration.sPacketBegin);
        mWriterStream.write(packet.getBytes(PacketTransferConfiguration.sCharset));
        mWriterStream.writeByte(PacketTransferConfiguration.sPacketEnd);
        mWriterStream.flush();
    }

    public void cleanup() {
        LogProxy.d(TAG, "cleanup() called");
    }

    public void init() {
        // Takes the connection's current stream and builds a fresh writer thread that startup
        // later starts.
        mWriterStream = mConnection.mWriterStream;
        mDone = false;
        mWriterThread = new Thread() {
            public void run() {
                loop();
            }
        };

        mWriterThread.setName("Packet Writer (" + mConnection.mConnectionCounterValue + ")");
        mWriterThread.setDaemon(true);
    }

    /**
     * 发送消息
     *
     * @param packet
     */
    public boolean sendPacket(BaseMessage packet) {
        if (!mDone) {
            try {
                // Blocks while the queue already holds 1024 messages; an interrupt during that
                // wait returns false without queuing.
                mQueue.put(packet);
            } catch (InterruptedException e) {
                LogProxy.e(TAG, "sendPacket: ", e);
                return false;
            }
            // Notify under the queue lock so a writer between its check and its wait still gets
            // the wakeup.
            synchronized (mQueue) {
                mQueue.notifyAll();
            }
            return true;
        }
        LogProxy.d(TAG, "sendPacket: mDown = [" + mDone + "]");
        return false;
    }

    /**
     * 关闭写包线程
     */
    public void shutdown() {
        LogProxy.d(TAG, "shutdown() called");
        // The writer then drains the queue before exiting; the notify below ends any wait in
        // nextPacket.
        mDone = true;
        synchronized (mQueue) {
            mQueue.notifyAll();
        }

        if (mKeepAliveThread != null) {
            // Interrupting ends the heartbeat sleep so the task sees done and exits without
            // waiting out its delay.
            mKeepAliveThread.interrupt();
        }
    }

    /**
     * 发送心跳消息
     */
    public void startKeepAliveProcess() {
        // Heartbeat every 30000 ms; a later call replaces mKeepAliveThread, which makes any
        // earlier task stop at its next check.
        KeepAliveTask task = new KeepAliveTask(30000);
        mKeepAliveThread = new Thread(task);
        // Set before start so the identity check in run holds from the first iteration.
        task.setThread(mKeepAliveThread);

        mKeepAliveThread.setName("Keep Alive (" + mConnection.mConnectionCounterValue + ")");
        mKeepAliveThread.setDaemon(true);
        mKeepAliveThread.start();
    }

    public void startup() {
        mWriterThread.start();
    }

    public class KeepAliveTask implements Runnable {

        private int delay;
        private Thread thread;
        private CoreServiceLoader<IHeartbeatFactory> loader;

        public KeepAliveTask(int delay) {
            this.delay = delay;
            loader = CoreServiceLoader.load(IHeartbeatFactory.class);
        }

        public void run() {
            LogProxy.d(TAG, "KeepAliveTask run() called");
            // Runs until shutdown, until a newer keep-alive thread replaces this one, or until no
            // heartbeat can be created.
            while (!mDone && mKeepAliveThread == thread) {
                try {
                    Thread.sleep(delay);
                    BaseMessage ping = null;
                    // 创建心跳消息
                    IHeartbeatFactory factory = loader.getService();
                    if (factory != null) {
                        ping = factory.create();
                    }

                    if (ping != null) {
                        LogProxy.d(TAG, "KeepAliveTask run: send heartbeat" + ping.toString());
                        // Sent through the core context, not put on this writer's queue directly.
                        mConnection.getNetCoreManager().getCoreContext().send(ping);
                    } else {
                        // 无法创建心跳消息时退出心跳线程
                        LogProxy.e(TAG, "KeepAliveTask run: ", new Exception("HeartBeat packet is null"));
                        break;
                    }
                } catch (InterruptedException ie) {
                    // An interrupt is logged and the loop condition then decides whether to keep
                    // going.
                    LogProxy.e(TAG, "KeepAliveTask run: heartbeat thread interrupt exception", ie);
                }
            }

            LogProxy.d(TAG, "KeepAliveTask run: exit the heartbeat thread");
            // 心跳结束，清空 UtilsTimeoutPacket 中的心跳超时 任务
            UtilsTimeoutPacket.getInstance().leave(PacketWriter.HEARTBEAT_MSG_ID);
        }

        public void setThread(Thread thread) {
            this.thread = thread;
        }
    }

}
