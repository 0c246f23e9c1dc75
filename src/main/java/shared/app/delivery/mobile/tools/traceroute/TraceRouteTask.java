package shared.app.delivery.mobile.tools.traceroute;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace route through the system ping: one ping with a growing TTL per hop, as an app without raw
 * sockets can. Each hop adds one line to the output list and reports it; reaching the host ends
 * the run with onSuccess, running out of hops, a cancel or a ping that cannot run with onFailure.
 */
public class TraceRouteTask implements Runnable {

    public interface Listener {
        void onLine(String line);

        void onFailure(List<String> lines);

        void onSuccess();
    }

    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:(]+)(?: \\(([^)]+)\\))?");
    private static final Pattern TIME = Pattern.compile("time[=<]([\\d.]+) ?ms");

    private final String host;
    private final int maxHops;
    private final int probes;
    private final List<String> output;
    private final Listener listener;
    private volatile boolean cancelled;

    public TraceRouteTask(String host, int maxHops, int probes, List<String> output, Listener listener) {
        this.host = host;
        this.maxHops = maxHops;
        this.probes = probes;
        this.output = output;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        cancelled = false;
        output.clear();
        for (int ttl = 1; ttl <= maxHops; ttl++) {
            if (cancelled) {
                listener.onFailure(output);
                return;
            }
            String reply;
            try {
                reply = ping(ttl);
            } catch (Exception e) {
                output.add(e.toString());
                listener.onFailure(output);
                return;
            }
            Matcher from = FROM.matcher(reply);
            String address = null;
            if (from.find()) {
                address = from.group(2) != null ? from.group(2) : from.group(1);
            }
            Matcher time = TIME.matcher(reply);
            String line = ttl + "  " + (address == null ? "*" : address)
                    + (time.find() ? "  " + time.group(1) + " ms" : "");
            output.add(line);
            listener.onLine(line);
            // A reply that carries a round trip time came from the host itself; a hop that only
            // answers "Time to live exceeded" carries none.
            if (address != null && reply.contains("bytes from")) {
                listener.onSuccess();
                return;
            }
        }
        listener.onFailure(output);
    }

    private String ping(int ttl) throws Exception {
        Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(probes), "-W", "1",
                "-t", String.valueOf(ttl), host});
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            process.destroy();
        }
        return text.toString();
    }
}
