package sdk.login.core.auth.onekey.telecom.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the one-key login SDK's request queue (not served): runs requests one by one on a worker thread. */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void enqueue(HttpRequest request) {
        executor.execute(request);
    }
}
