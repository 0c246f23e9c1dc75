package com.jd.android.sdk.coreinfo.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamGobbler extends Thread {
    public final InputStream is;
    public final StringBuilder output;
    public boolean appendNewline;
    public volatile boolean finished = false;

    public StreamGobbler(final InputStream is, final boolean appendNewline) {
        this.is = is;
        this.output = new StringBuilder();
        this.finished = false;
        this.appendNewline = appendNewline;
    }

    /**
     * Blocks until run() finishes; the recheck inside the lock avoids waiting forever if notify
     * happened between the outer check and wait.
     */
    public final String getOutput() {
        if (!this.finished) {
            synchronized (this) {
                try {
                    if (!this.finished) {
                        this.wait();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return this.output.toString();
    }

    @Override
    public final void run() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.is));
            String newline = "";
            if (this.appendNewline) {
                newline = System.getProperty("line.separator");
            }

            // Without appendNewline the lines are joined with nothing between them.
            for (String line; (line = reader.readLine()) != null; output.append(line + newline)) {
            }
        } catch (IOException e) {
            // no reason to do anything here
        } finally {
            closeQuietly(reader);
            closeQuietly(is);
            // finished is set before notify inside the lock so a waiter that rechecks the flag
            // cannot miss completion.
            finished = true;

            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * Throws NullPointerException on a null argument, which the catch swallows.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
            // no reason to do anything here
        }
    }
}
