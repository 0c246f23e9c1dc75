package jd.jszt.jimcore.core.tcp.core;

import java.util.LinkedList;

import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * A PacketCollector is used to track packets based on a {@link IPacketFilter}.
 * PacketCollectors should be constructed by the connection to ensure correct
 * operation.
 *
 */
public class PacketCollector {

    /**
     * Assigned once by the constructor; cancel() uses it to unregister this collector from its
     * connection.
     */
    private AbstractConnection mConnection;
    private IPacketFilter mPacketFilter;
    private LinkedList<BaseMessage> mResultQueue;
    private boolean mCancelled = false;
    /**
     * Cap on queued packets; once reached, each new accepted packet evicts the oldest one, so a
     * slow consumer loses packets rather than growing memory.
     */
    private int mMaxPackets = 1000;

    /**
     * Creates a new packet collector. If the packet filter is <tt>null</tt>, then
     * all packets will match this collector.
     *
     * @param filter the packet filter to use.
     */
    public PacketCollector(AbstractConnection conn, IPacketFilter filter) {
        // Create a new linked list to store the results.
        this.mConnection = conn;
        this.mPacketFilter = filter;
        // Newest packets go at the head and reads take from the tail, so the list behaves as a
        // FIFO queue.
        this.mResultQueue = new LinkedList<BaseMessage>();
    }

    /**
     * Creates a new packet collector that stores at most the given number of packets.
     *
     * @param filter  the packet filter to use.
     * @param maxSize the maximum number of packets that will be stored.
     */
    public PacketCollector(AbstractConnection conn, IPacketFilter filter, int maxSize) {
        this(conn, filter);
        // A maxSize of zero or less never equals the queue size, so the queue would have no cap at
        // all.
        mMaxPackets = maxSize;
    }

    /**
     * Explicitly cancels the packet collector so that no more results are
     * queued up.
     */
    public void cancel() {
        // Guard makes cancel idempotent, so the connection is asked to remove this collector at
        // most once.
        if (!mCancelled) {
            mCancelled = true;
            mConnection.removePacketCollector(this);
        }
    }

    /**
     * Returns the packet filter associated with this packet collector. The packet
     * filter can be used to determine what packets will be returned by this
     * collector.
     *
     * @return the packet filter.
     */
    public IPacketFilter getPacketFilter() {
        return mPacketFilter;
    }

    /**
     * Returns the next available packet. The method call will block (not return)
     * until a packet is available.
     *
     * @return the next available packet.
     */
    public synchronized Object nextResult() {
        // Wait indefinitely until there is a result to return.
        while (mResultQueue.isEmpty()) {
            try {
                // Interrupts are swallowed and the loop waits again, so this call only returns
                // once a packet arrives.
                wait();
            } catch (InterruptedException ie) {
            }
        }
        // The tail holds the oldest packet, so packets come out in arrival order.
        return mResultQueue.removeLast();
    }

    /**
     * Polls to see if a packet is currently available and returns it, or
     * immediately returns <tt>null</tt> if no packets are currently in the queue.
     *
     * @return the next available packet.
     */
    public synchronized Object pollResult() {
        // Never blocks; the null return means only "empty right now".
        if (mResultQueue.isEmpty()) {
            return null;
        } else {
            return mResultQueue.removeLast();
        }
    }

    /**
     * Processes a packet to see if it meets the criteria for this packet
     * collector. If it does match the criteria, the packet will be added to the
     * result queue.
     *
     * @param packet the packet to process.
     */
    public synchronized void processPacket(BaseMessage packet) {
        if (packet == null) {
            return;
        }
        LogUtils.d("PacketCollector", "processPacket packet:" + packet.type);
        // A null filter accepts every packet.
        if (mPacketFilter == null || mPacketFilter.accept(packet)) {
            // If the max number of packets has been reached, remove the oldest one.
            if (mResultQueue.size() == mMaxPackets) {
                // Drops the oldest entry first so the size never goes past mMaxPackets.
                mResultQueue.removeLast();
            }
            mResultQueue.addFirst(packet);
            // Notify waiting threads a result is available.
            notifyAll();
        }
    }

    /**
     * Waits up to the given number of milliseconds for the next packet.
     *
     * @return the next available packet, or <tt>null</tt> if none arrived in time.
     */
    public synchronized BaseMessage nextResult(int timeout) throws InterruptedException {
        LogUtils.d("PacketCollector", "nextResult");

        if (mResultQueue.isEmpty()) {
            LogUtils.d("PacketCollector", "mResultQueue.isEmpty()");
            // Time left to wait; each wakeup subtracts the time elapsed since the last one, so
            // early or spurious wakeups do not stretch the total. For example, a 5000 ms timeout
            // woken after 1200 ms waits again for about 3800 ms.
            long waitTime = timeout;
            long start = System.currentTimeMillis();
            try {
                // A timeout of zero or less skips waiting and returns null when the queue is
                // empty.
                while (mResultQueue.isEmpty() && waitTime > 0) {
                    LogUtils.d("PacketCollector", "mResultQueue.isEmpty() waitTime start :" + waitTime);
                    wait(waitTime);
                    LogUtils.d("PacketCollector", "mResultQueue.isEmpty() waitTime end:" + waitTime);

                    long sc = System.currentTimeMillis();
                    waitTime -= sc - start;
                    start = sc;
                    LogUtils.d("PacketCollector", "mResultQueue.isEmpty() waitTime：" + waitTime);
                }
            } catch (InterruptedException e) {
                // Rethrown unchanged, so the caller, unlike with nextResult(), can react to
                // interruption.
                throw e;
            }
            // Checked again because the loop also ends when the time runs out.
            if (mResultQueue.isEmpty()) {
                LogUtils.d("PacketCollector", "mResultQueue.isEmpty() end");
                return null;
            } else {
                LogUtils.d("PacketCollector", "mResultQueue.is not Empty() end");
                return mResultQueue.removeLast();
            }

        } else {
            LogUtils.d("PacketCollector", "mResultQueue.is not Empty()");
            return mResultQueue.removeLast();
        }
    }

}
