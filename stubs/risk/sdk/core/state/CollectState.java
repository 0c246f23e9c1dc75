package risk.sdk.core.state;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for the risk SDK's collecting flag (not in the first commit, served by no registry). */
public final class CollectState {
    public static final AtomicBoolean collecting = new AtomicBoolean(false);
}
