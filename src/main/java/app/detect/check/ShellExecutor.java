package app.detect.check;

import device.info.DebugConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * A stateless runner that executes commands through a child shell. It is shared through a lazily
 * created holder.
 */
public class ShellExecutor {
    public ShellExecutor() {
    }

    /**
     * The holder class is not loaded until getInstance runs, so the single instance is created on
     * first use without locking.
     */
    public static class InstanceHolder {
        public static final ShellExecutor instance = new ShellExecutor();

        public static ShellExecutor getInstance() {
            return instance;
        }
    }

    public static final ShellExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    // Feeds the command to a new "sh" process and returns its standard output, or "" on failure.
    public String runShell(String cmd) {
        Process proc = null;
        BufferedOutputStream out = null;
        BufferedInputStream input = null;
        try {
            proc = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(proc.getOutputStream());
            input = new BufferedInputStream(proc.getInputStream());
            // Stderr is never read, so the shell first sends it to /dev/null; a large error output
            // cannot fill its pipe and block the child.
            out.write("exec 2>/dev/null\n".getBytes());
            // The command goes to the shell's stdin instead of the exec arguments, so shell syntax
            // such as pipes and redirects still works.
            out.write(cmd.getBytes());
            // A trailing newline (byte 10) ends the command line. Closing stdin then lets sh reach
            // end of input and exit, which the read to end of output and waitFor depend on.
            out.write(10);
            out.flush();
            out.close();
            // Reads the output to its end before waiting for the exit, so output larger than the
            // pipe buffer cannot block the child while this waits.
            String result = readStream(input);
            proc.waitFor();
            return result;
        } catch (Exception e) {
            // Any failure, including interruption, returns "". So an empty result cannot tell "no
            // output" apart from "error".
            return "";
        } finally {
            // The streams may already be closed at this point. Closing them again is harmless, and
            // destroy is always called.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    if (DebugConfig.isDebug()) {
                        ex.printStackTrace();
                    }
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex2) {
                    if (DebugConfig.isDebug()) {
                        ex2.printStackTrace();
                    }
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
    }

    /**
     * Reads until the end of the stream. Bytes are decoded with the platform charset in 512-byte
     * pieces, so a multibyte character split across reads can be garbled.
     */
    public static String readStream(BufferedInputStream input) {
        // A null stream gives "".
        if (input == null) {
            return "";
        }
        // For example, 700 bytes of output arriving together are read as 512 and then 188. The
        // next read returns -1 at the end of the stream and ends the loop.
        byte[] bytes = new byte[512];
        StringBuilder builder = new StringBuilder();
        try {
            int len;
            // A short read only means no more output has arrived yet; -1 is the end of the output
            do {
                len = input.read(bytes);
                if (len > 0) {
                    builder.append(new String(bytes, 0, len));
                }
            } while (len != -1);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
