/**
 * Stand-in for the connection base of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * packet collectors waiting on the connection's incoming packets, and the connection's number for thread names.
 * NetCoreConnection (in the tree) adds the socket.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractConnection {
    private static final AtomicInteger sConnectionCounter = new AtomicInteger(0);

    public final int mConnectionCounterValue = sConnectionCounter.getAndIncrement();

    public final Collection<PacketCollector> mCollectors = new ConcurrentLinkedQueue<>();

    /** A collector of the incoming packets that the filter accepts, until it is cancelled. */
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        mCollectors.add(collector);
        return collector;
    }

    public void removePacketCollector(PacketCollector collector) {
        mCollectors.remove(collector);
    }

    public Collection<PacketCollector> getPacketCollectors() {
        return mCollectors;
    }
}
