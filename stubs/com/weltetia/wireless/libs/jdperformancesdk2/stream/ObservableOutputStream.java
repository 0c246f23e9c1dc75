package com.weltetia.wireless.libs.jdperformancesdk2.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): counts the bytes written; close completes it once, a
 * write error fails it once. */
public class ObservableOutputStream extends FilterOutputStream {
    private StreamListener listener;
    private long count;
    private boolean done;

    public ObservableOutputStream(OutputStream out) {
        super(out);
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            out.write(b);
            count++;
        } catch (IOException e) {
            end(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            out.write(b, off, len);
            count += len;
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
