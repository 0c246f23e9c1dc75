/*
 * Contract for requesting heat map data around a position.
 */
package com.velvafen.mobile.android.server;

import android.view.View;

public interface IDadaApiV2_1 {
    void dadaHeatMap(View view, int i, double d, double d2);
}
