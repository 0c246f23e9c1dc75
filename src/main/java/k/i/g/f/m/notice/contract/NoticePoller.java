/*
 * Contract for a poller with an interval, a retry limit, a Context, and start and stop.
 */
package k.i.g.f.m.notice.contract;

import android.content.Context;

public interface NoticePoller {
    void setInterval(int interval);

    void setRetryLimit(int limit);

    void attachContext(Context context);

    void start();

    void stop();
}
