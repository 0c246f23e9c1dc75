/*
 * Reads the connection's input one byte at a time on a daemon reader thread, collecting bytes in a
 * growable buffer until the configured end byte arrives, then turning the buffered bytes into a
 * string. Each non-empty string is handed to a single-thread executor that parses it with the
 * loaded IReceivedProcessor and passes the result to every packet collector of the connection and
 * then to the processor itself. init must run before startup, which starts the thread. shutdown
 * sets the shared done flag and stops the executor, and the loop also ends once init has replaced
 * the reader thread.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.tcp.IReceivedProcessor;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * Listens for all incoming traffic from the server for a given connection.
 * Incoming packets are read from the input stream of the connection and then
 * parsed using {@link IReceivedProcessor}.
 * Every Connection holds it's own PacketReader.
 */

public class PacketReader {
    private static final String TAG = "PacketReader";
    private Thread mReaderThread;
    private ExecutorService mExecutor;
    private NetCoreConnection mConnection;

    /**
     * Volatile because shutdown sets it on another thread while the reader loop checks it after
     * each byte.
     */
    private volatile boolean mDone;
    /**
     * Also the growth step: the buffer starts at 4096 bytes and grows by another 4096 each time it
     * fills.
     */
    private static int BUFFER_SIZE = 1024 * 4;
    private ByteBuffer mBuffer = ByteBuffer.allocate(BUFFER_SIZE);

    /**
     * Reset at startup and whenever an end byte is read; isAlive measures from it.
     */
    private long mLastReceivedPacketTime = System.currentTimeMillis();

    private IReceivedProcessor mReceivedProcessor;

    public PacketReader(NetCoreConnection connection) {
        this.mConnection = connection;
        init();
    }

    /**
     * 判断当前的链路是否存活，超过60秒没有收到数据，则认为链路可能丢失
     *
     * @return true 链路存活，false 链路断开
     */
    private boolean isAlive() {
        // Alive while no more than 60000 ms have passed since the last end byte; 60001 ms after it
        // this returns false.
        return (System.currentTimeMillis() - mLastReceivedPacketTime) <= 60000L;
    }

    /**
     * 从接收缓冲区拼接数据包
     */
    private String makePacket() {
        String packet = null;
        try {
            // While the limit is the capacity, capacity minus remaining equals position, the count
            // of bytes written; after 5 bytes in a 4096-byte buffer this is 5.
            int allocSize = mBuffer.capacity() - mBuffer.remaining();
            byte[] bytes = new byte[allocSize];
            ((Buffer) mBuffer).limit(mBuffer.position());
            ((Buffer) mBuffer).position(0);
            ((Buffer) mBuffer).mark();
            // The limit was set to the old position and the position reset to zero, so get copies
            // exactly the buffered bytes; clear then rewinds for the next packet but keeps any
            // grown capacity.
            mBuffer.get(bytes);
            ((Buffer) mBuffer).clear();

            packet = new String(bytes, PacketTransferConfiguration.sCharset);

        } catch (Exception e) {
            // Any failure yields null, which the caller treats like an empty packet and skips.
            LogProxy.d(TAG, "Exception:PacketReader.makePacket->" + e.toString());
        }

        return packet;
    }

    /**
     * 从底层读取数据并拼装网络数据包的方法，拼好的包交给线程池解析
     *
     * @param readerThread 负责整个socket数据接收的线程，不再是当前读取线程时退出循环
     */
    private void parsePackets(Thread readerThread) {
        // Captured once for the whole loop, so a later shutdown that nulls the field does not
        // affect where this loop submits tasks.
        final ExecutorService executor = mExecutor;
        try {
            do {
                // 从底部拉到了包，每次拼装包是拼成一个str，在外部通过线程来进行解析
                byte data = mConnection.mReaderStream.readByte(); // 如果没有数据可读，将阻塞
                // The end byte completes a packet; every other byte is appended to the buffer.
                if (PacketTransferConfiguration.sPacketEnd == data) {
                    final String packet = makePacket();
                    LogProxy.d(TAG, "parsePackets: received packet = [" + packet + "]");
                    // An empty or failed packet is not parsed, but it still updates the timestamp
                    // and clears the heartbeat entry below.
                    if (!TextUtils.isEmpty(packet)) {
                        // 启动线程解析
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // While the pool runs it has one thread and an unbounded queue, so
                                // packets are parsed and delivered in arrival order.
                                if (mReceivedProcessor != null) {
                                    BaseMessage packetBase = mReceivedProcessor.parse(packet);
                                    if (packetBase != null) {
                                        processPacket(packetBase);
                                    } else {
                                        LogProxy.e(TAG, "parsePackets: parse failed, packet = [" + packet + "]");
                                    }
                                } else {
                                    LogProxy.e(TAG, "run: ", new RuntimeException("ReceivedProcessor should not be null"));
                                }
                            }
                        });
                    }

                    // 记录上一次，拉到包的时间
                    mLastReceivedPacketTime = System.currentTimeMillis();
                    // 如果收到一个消息，直接清除 UtilsTimeoutPacket 中的心跳包
                    UtilsTimeoutPacket.getInstance().leave(PacketWriter.HEARTBEAT_MSG_ID);

                } else {
                    writeBuffer(data);
                }
            } while (!mDone && readerThread == mReaderThread);
        } catch (IOException ioe) {
            LogProxy.e(TAG, "Exception:PacketReader parsePackets IOException:", ioe);
        } catch (OutMemoryException ome) {
            LogProxy.e(TAG, "Exception:PacketReader parsePackets OutMemoryException:", ome);
        } catch (Exception e) {
            LogProxy.e(TAG, "Exception:PacketReader parsePackets Exception:", e);
            try {
                MonitorUtils.putTrack("", "", "receivePacket", e.toString());
            } catch (Exception ex) {
                LogProxy.e(TAG, ex.toString());
            }
        }

        // Reached however the loop ends; the message is logged only if shutdown was not requested
        // and the socket is still open.
        if (!mDone && !mConnection.isSocketClosed()) {
            LogProxy.e(TAG, "Exception:PacketReader Close the connection and notify connection listeners of the error.");
        }
    }

    /**
     * Every collector gets the packet before the processor does; each collector applies its own
     * filter.
     */
    private void processPacket(BaseMessage packet) {
        for (PacketCollector packetCollector : mConnection.getPacketCollectors()) {
            LogUtils.d("PacketReader PacketCollector", "processPacket packet:" + packet.type);
            packetCollector.processPacket(packet);
        }
        // Deliver the incoming packet to listeners.
        if (mReceivedProcessor != null) {
            mReceivedProcessor.processPacket(packet);
        } else {
            LogProxy.e(TAG, "run: ", new RuntimeException("ReceivedProcessor should not be null"));
        }
    }

    /**
     * 拼装接收消息缓冲区，缓冲区满时扩容
     *
     * @param newByte
     * @throws OutMemoryException
     */
    private void writeBuffer(byte newByte) throws OutMemoryException {
        try {
            if (mBuffer.hasRemaining()) {
                mBuffer.put(newByte);
            } else {
                // Full buffer: allocate 4096 more bytes and copy, so a full 4096-byte buffer
                // becomes 8192 with the new byte at index 4096.
                ByteBuffer newBuffer = ByteBuffer.allocate(mBuffer.capacity() + BUFFER_SIZE);
                ((Buffer) mBuffer).position(0);
                ((Buffer) mBuffer).mark();
                // The old buffer is full, so its whole backing array is exactly the buffered data.
                for (byte oldByte : mBuffer.array()) {
                    newBuffer.put(oldByte);
                }
                newBuffer.put(newByte);

                mBuffer = newBuffer;
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "Exception:PacketReader.writeBuffer->" + e.toString());
            // Any exception here is rethrown as OutMemoryException, which ends the reader loop.
            throw new OutMemoryException(e.getMessage());
        }
    }

    public void cleanup() {
        // Clears the connection's collector list directly; the reader thread and executor keep
        // running.
        mConnection.mCollectors.clear();
    }

    public void init() {
        // A null service is only logged, and each parse task then logs an error instead of
        // parsing.
        mReceivedProcessor = CoreServiceLoader.load(IReceivedProcessor.class).getService();
        if (mReceivedProcessor == null) {
            LogProxy.e(TAG, "init: ", new RuntimeException("get ReceivedProcessor from loader failed!"));
        }

        // The handler only runs for tasks the pool rejects, such as those submitted after
        // shutdown, and runs each on a new thread so late packets are still parsed.
        mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new CoreThreadManager.CoreThreadFactory("packet-reader-pool"), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    Thread readerThread = new Thread(r);
                    readerThread.setName("rejectExecution-thread");
                    readerThread.start();
                } catch (Exception e) {
                    LogProxy.e(TAG, "rejectedExecution: ", e);
                }
            }
        });
        mDone = false;

        // Create the packet reader thread that will be listening on the server input
        // stream
        mReaderThread = new Thread() {
            public void run() {
                // Passes itself so the loop can stop once a later init replaces mReaderThread.
                parsePackets(this);
            }
        };
        // Created here but only started by startup.
        mReaderThread.setName("Packet Reader (" + mConnection.mConnectionCounterValue + ")");
        mReaderThread.setDaemon(true);
    }

    /**
     * Shuts the packet reader down.
     */
    public void shutdown() {
        LogProxy.d(TAG, "shutdown() called");
        // Notify that the reader has been shutdown. This should set the
        // done flag to true.
        mDone = true;

        if (mExecutor != null) {
            // Already queued parse tasks still run; mExecutor is then set to null, and a packet
            // that ends after this goes to the rejection handler through the reader's own reference.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * Starts the packet reader thread.
     */
    public synchronized void startup() {
        // 执行真正的包的拉取动作
        mReaderThread.start();
        // 记录开始的时间
        mLastReceivedPacketTime = System.currentTimeMillis();
    }

    public class OutMemoryException extends Exception {

        private static final long serialVersionUID = -4325718576800107532L;

        public OutMemoryException(String msg) {
            super(msg);
        }
    }
}
