package com.velvafen.app.monitor.http.api;

import com.velvafen.liblog.base.http.DaDaResponseBody;

/**
 * Queued results: onOk and onFail split parsed bodies by isOk(), and onErr covers transport and
 * HTTP errors.
 */
public interface MonitorHttpCallback {

    void onOk(DaDaResponseBody body);

    void onFail(DaDaResponseBody body);

    void onErr(OkhttpError error);
}
