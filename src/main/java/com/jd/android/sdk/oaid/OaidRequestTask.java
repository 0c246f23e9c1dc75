package com.jd.android.sdk.oaid;

import com.jd.android.sdk.oaid.chain.OaidChainHandler;
import com.jd.android.sdk.oaid.chain.OaidChainRequest;
import com.jd.android.sdk.oaid.impl.AsusImpl;
import com.jd.android.sdk.oaid.impl.CoolpadImpl;
import com.jd.android.sdk.oaid.impl.GmsImpl;
import com.jd.android.sdk.oaid.impl.HonorImpl;
import com.jd.android.sdk.oaid.impl.HuaweiImpl;
import com.jd.android.sdk.oaid.impl.LenovoImpl;
import com.jd.android.sdk.oaid.impl.MeizuImpl;
import com.jd.android.sdk.oaid.impl.MsaImpl;
import com.jd.android.sdk.oaid.impl.NubiaImpl;
import com.jd.android.sdk.oaid.impl.OppoImpl;
import com.jd.android.sdk.oaid.impl.SamsungImpl;
import com.jd.android.sdk.oaid.impl.VivoImpl;
import com.jd.android.sdk.oaid.impl.XiaomiImpl;
import com.jd.android.sdk.oaid.util.DeviceBuildInfo;
import com.jd.android.sdk.oaid.util.OaidLogger;

public final class OaidRequestTask implements Runnable {
    public final OaidState state;
    public final OaidChainRequest request;
    public final OaidInfoRequestListener listener;

    @Override
    public final void run() {
        try {
            OaidInfo info = state.info;
            // 已有有效或被限制的结果时直接返回
            if (info != null && (info.isOAIDValid() || state.info.isLimited())) {
                listener.onResult(state.info);
            } else {
                OaidLogger.log("manufacture: " + DeviceBuildInfo.manufacturer + ", brand: "
                        + DeviceBuildInfo.brand);
                OaidChainHandler first;
                OaidChainHandler second;
                // Honor and Huawei share lineage, so the request decides which of the two is tried
                // first.
                if (request.honorFirst) {
                    OaidLogger.log("honor first");
                    first = new HonorImpl();
                    second = new HuaweiImpl();
                } else {
                    OaidLogger.log("huawei first");
                    first = new HuaweiImpl();
                    second = new HonorImpl();
                }
                // Vendor handlers are tried in this order; the MSA and GMS handlers come last as
                // the generic fallbacks.
                first.setNext(second).setNext(new XiaomiImpl()).setNext(new VivoImpl()).setNext(new OppoImpl())
                        .setNext(new MeizuImpl()).setNext(new CoolpadImpl()).setNext(new SamsungImpl())
                        .setNext(new LenovoImpl()).setNext(new NubiaImpl()).setNext(new AsusImpl())
                        .setNext(new MsaImpl()).setNext(new GmsImpl());
                OaidResponseHandler responseHandler = new OaidResponseHandler(state, request, listener);
                // Without a context no handler can query, so an empty unsupported result is
                // reported directly.
                if (request.context == null) {
                    responseHandler.handleResponse(false, new OaidInfo());
                } else {
                    first.tryCollect(request, responseHandler);
                }
            }
        } catch (Throwable e) {
            // Exceptions are only logged; the listener is not called in that case.
            OaidLogger.log("OAIDSDK", "startRequestOaidInfo Exception: ", e);
        }
    }

    public OaidRequestTask(OaidState state, OaidChainRequest request, OaidInfoRequestListener listener) {
        this.state = state;
        this.request = request;
        this.listener = listener;
    }
}
