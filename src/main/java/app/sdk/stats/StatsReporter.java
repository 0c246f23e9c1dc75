package app.sdk.stats;

import com.jd.security.norbelor.core.monitor.EventId;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import norbelor.config.JdgConfigManager;
import app.sdk.api.EventSink;
import norbelor.util.BackgroundWorker;
import norbelor.GuardCore;

/**
 * Reports SDK events to the stream data channel.
 */
public class StatsReporter implements EventSink {

    /**
     * Counts -3107 results that were not sent; it is not synchronized and is shared by all events
     * from this instance.
     */
    public int skipCount = 0;

    /** Constructor. */
    public StatsReporter() {
    }

    private void recordEnv(int code, long timestamp) {
        record(EventId.env, code, timestamp);
    }

    private void recordInit(int code, long timestamp) {
        record(EventId.init, code, timestamp);
    }

    private void recordSign(long timestamp, int code, int extra) {
        EventRecord record = new EventRecord();
        record.flags = extra;
        record.resultCode = code;
        record.timestamp = timestamp;
        dispatch(com.jd.security.norbelor.core.monitor.EventId.sign, record);
    }

    private void recordEva(int code, long timestamp) {
        record(EventId.eva, code, timestamp);
    }

    /**
     * Sampling check.
     *
     * @param limit Percentage of hits (0-100)
     * @return true if the random draw falls below the limit
     */
    public static boolean sampleHit(int limit) {
        // The seed is the current time, so calls in the same millisecond give the same draw.
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        int value = random.nextInt(100);
        // Draw is 0..99, so a limit of 30 passes about 30% of calls; 0 never passes and 100 or
        // more always passes.
        return value < limit;
    }

    @Override
    public void reportEnv(int resultCode, long timestamp) {
        // With no background worker the event is dropped without any report.
        BackgroundWorker executor = JdgConfigManager.getSecurityEnvironment();
        if (executor != null) {
            executor.schedule(() -> recordEnv(resultCode, timestamp), 0L, TimeUnit.SECONDS);
        }
    }

    // Initialization event.
    @Override
    public void reportInit(int resultCode, long timestamp) {
        BackgroundWorker executor = JdgConfigManager.getSecurityEnvironment();
        if (executor != null) {
            executor.schedule(()
                    -> this.recordInit(resultCode, timestamp), 0L, TimeUnit.SECONDS);
        }
    }

    @Override
    // Signature event.
    public void reportSign(int resultCode, int flags, long timestamp) {
        BackgroundWorker executor = JdgConfigManager.getSecurityEnvironment();
        if (executor != null) {
            executor.schedule(()
                    -> this.recordSign(timestamp, resultCode, flags), 0L, TimeUnit.SECONDS);
        }
    }

    @Override
    public void reportEva(int resultCode, long timestamp) {
        // EVA event.
        BackgroundWorker executor = JdgConfigManager.getSecurityEnvironment();
        if (executor != null) {
            executor.schedule(()
                    -> this.recordEva(resultCode, timestamp), 0L, TimeUnit.SECONDS);
        }
    }

    public final void record(EventId eventId, int code, long timestamp) {
        EventRecord record = new EventRecord();
        record.flags      = 0;
        record.resultCode = code;
        record.timestamp  = timestamp;
        dispatch(eventId, record);
    }

    /**
     * Record event with filtering and sampling.
     *
     * @param eventId Event identifier
     * @param record Event data
     */
    public final void dispatch(EventId eventId, EventRecord record) {
        // Nothing is sent unless GuardCore settings exist and reporting is enabled.
        if (eventId != null && record != null && GuardCore.getSettings() != null && GuardCore.getSettings().isEnabled()) {
            switch (eventId) {
                case init:
                    if (isValidCode(record.resultCode)) {
                        // Init events are always sent; the priority is 1 for notable codes and 0
                        // for routine ones.
                        send(eventId, record.resultCode, record.timestamp, record.flags, 1);
                    } else {
                        send(eventId, record.resultCode, record.timestamp, record.flags, 0);
                    }
                    break;
                case eid:
                    send(eventId, record.resultCode, record.timestamp, record.flags, 0);
                    break;
                case env:
                case sign:
                case eva:
                    if (isValidCode(record.resultCode)) {
                        int code = record.resultCode;
                        // The first 101 results of -3107 only raise the counter; from the 102nd
                        // on, each one is sent.
                        if (code == -3107) {
                            // The first occurrences of -3107 are only counted.
                            if (skipCount > 100) {
                                send(eventId, record.resultCode, record.timestamp, record.flags, 1);
                            } else {
                                skipCount = skipCount + 1;
                            }
                        } else {
                            send(eventId, record.resultCode, record.timestamp, record.flags, 1);
                        }
                    } else if (sampleHit(GuardCore.getSettings().getSampleRate())) {
                        // Ignored codes are reported only when sampled.
                        send(eventId, record.resultCode, record.timestamp, record.flags, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Send event to the stream data channel.
     *
     * @param eventId Event identifier
     * @param resultCode Result code
     * @param timestamp Event timestamp
     * @param flags Event flags
     * @param priority Send priority
     */
    public final void send(EventId eventId, int resultCode, long timestamp, int flags, int priority) {
        String name = eventId.name();
        HashMap<String, String> data = new HashMap<>();
        // Every value is sent as a string under the short keys r, s and t.
        data.put("r", Integer.toString(resultCode));
        data.put("s", Integer.toString(flags));
        data.put("t", Long.toString(timestamp));
        JdgConfigManager.sendStreamData(data, name, "NorbeLor", priority);
    }

    /**
     * Whether the result code is one that is always reported.
     *
     * @param resultCode Result code
     * @return false for 0, -6102, -1103 and -1104
     */
    public static boolean isValidCode(int resultCode) {
        // These four codes are routine: init still sends them at priority 0, and other events send
        // them only when sampled.
        return resultCode != 0 && resultCode != -6102 && resultCode != -1103 && resultCode != -1104;
    }
}
