package com.velvafen.mobile.android.activity.protocol;

import android.webkit.WebChromeClient;

/**
 * The insurance protocol screen's chrome client: the page title is left alone, so the screen keeps
 * the empty title that onCreate sets.
 */
class InsuranceWebChromeClient extends WebChromeClient {

    InsuranceWebChromeClient(ActivityInsuranceProtocol activity) {
    }
}
