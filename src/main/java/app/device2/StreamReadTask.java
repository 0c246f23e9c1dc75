package app.device2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads a command's output on a worker thread; with firstLineOnly only its first line is kept. */
public class StreamReadTask implements Runnable {
    private final InputStream input;
    private final boolean firstLineOnly;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile String result = "";

    public StreamReadTask(InputStream input) {
        this(input, false);
    }

    public StreamReadTask(InputStream input, boolean firstLineOnly) {
        this.input = input;
        this.firstLineOnly = firstLineOnly;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
                if (firstLineOnly) {
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        result = sb.toString().trim();
        done.countDown();
    }

    /** The output read, waiting at most a second for the reader to finish; "" when none. */
    public String getResult() {
        try {
            done.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return result;
    }
}
