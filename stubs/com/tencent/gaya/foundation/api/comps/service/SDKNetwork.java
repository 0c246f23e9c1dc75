package com.tencent.gaya.foundation.api.comps.service;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.framework.Component;

/** Stand-in for the Tencent Gaya framework's network component (not served): sends a request, gives its response. */
public interface SDKNetwork extends Component {
    NetResponse doRequest(NetRequest request);

    default NetRequest.Builder newBuilder() {
        return new NetRequest.Builder();
    }
}
