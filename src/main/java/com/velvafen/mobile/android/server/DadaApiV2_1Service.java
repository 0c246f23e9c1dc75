/*
 * Requests heat map data for a range type and a position and delivers it by posting a
 * RefreshHeatMapDataEvent on the injected event bus, not through a return value. On a failed
 * response it hides the view the caller passed in.
 */
package com.velvafen.mobile.android.server;

import android.view.View;

import com.velvafen.mobile.android.event.RefreshHeatMapDataEvent;
import com.velvafen.mobile.android.http.RestClientV2_1;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DadaApiV2_1Service implements IDadaApiV2_1 {
    private static final String TAG = "DadaApiV2_1Service";

    private RestClientV2_1 restClientV2_1;
    EventBus eventBus;

    public DadaApiV2_1Service(RestClientV2_1 restClientV2_1, EventBus eventBus) {
        this.restClientV2_1 = restClientV2_1;
        this.eventBus = eventBus;
    }

    @Override
    @Deprecated
    public void dadaHeatMap(final View layout, int rangeType, double latitude, double longitude) {
        this.restClientV2_1.dadaHeatMap(rangeType, latitude, longitude, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody responseBody) {
                // A null body, or content that converts to null, posts nothing, so subscribers get
                // no event and the layout is left as it is.
                if (responseBody != null) {
                    HeatMapData data = responseBody.getContentAs(HeatMapData.class);
                    if (data != null) {
                        DadaApiV2_1Service.this.eventBus.post(new RefreshHeatMapDataEvent(data));
                    }
                }
            }

            @Override
            public void onFailed(ResponseBody resp) {
                super.onFailed(resp);
                // On failure the given layout is hidden; a null layout is allowed.
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        });
    }
}
