package com.weltetia.wireless.libs.jdperformancesdk2.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): counts the bytes read; the end of the data or close
 * completes it once, a read error fails it once. An error stream (the flag) counts the same way. */
public class ObservableInputStream extends FilterInputStream {
    private StreamListener listener;
    private long count;
    private boolean done;

    public ObservableInputStream(InputStream in) {
        super(in);
    }

    public ObservableInputStream(InputStream in, boolean errorStream) {
        super(in);
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        try {
            int b = super.read();
            if (b < 0) {
                end(null);
            } else {
                count++;
            }
            return b;
        } catch (IOException e) {
            end(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int n = super.read(b, off, len);
            if (n < 0) {
                end(null);
            } else {
                count += n;
            }
            return n;
        } catch (IOException e) {
            end(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
            end(null);
        } catch (IOException e) {
            end(e);
            throw e;
        }
    }

    private void end(Exception e) {
        if (done) {
            return;
        }
        done = true;
        if (listener != null) {
            StreamEvent event = new StreamEvent(count, e);
            if (e == null) {
                listener.onStreamComplete(event);
            } else {
                listener.onStreamError(event);
            }
        }
    }
}
