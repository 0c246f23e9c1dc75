package com.jd.android.sdk.oaid;

import android.content.Context;

import com.jd.android.sdk.oaid.chain.OaidChainRequest;
import com.jd.android.sdk.oaid.chain.OaidChainResponder;
import com.jd.android.sdk.oaid.util.OaidLogger;
import com.jd.android.sdk.oaid.util.OaidPreferences;

public final class OaidResponseHandler extends OaidChainResponder {
    public final OaidState state;
    public final OaidChainRequest request;
    public final OaidInfoRequestListener listener;

    public OaidResponseHandler(OaidState state, OaidChainRequest request, OaidInfoRequestListener listener) {
        this.state = state;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void handleResponse(boolean isOaidSupport, OaidInfo info) {
        try {
            info.setSupport(isOaidSupport);
            // The shared singleton state is updated as well as this task's state, so later tasks
            // see the result even when they hold a different state object.
            OaidState sharedState = OaidState.InstanceHolder.instance;
            sharedState.supported = isOaidSupport;
            sharedState.info = info;

            OaidLogger.log(info.toString());
            Context context = request.context;
            state.info = info;
            // Only a non-empty OAID is saved; a limited or empty result is not written to
            // preferences.
            if (info.isOAIDValid()) {
                if (OaidPreferences.instance == null) {
                    synchronized (OaidPreferences.class) {
                        if (OaidPreferences.instance == null) {
                            // Preferences are created lazily with the request context; the double
                            // check keeps a single instance across threads.
                            OaidPreferences.instance = new OaidPreferences(context);
                        }
                    }
                }
                OaidPreferences.saveOaid(info.getOAID());
            }
            listener.onResult(state.info);
        } catch (Throwable e) {
            OaidLogger.log("handle oaid response error", e);
        }
    }
}
