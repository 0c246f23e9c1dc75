/*
 * Click listener that the view injector attaches to the upload-certificate text view; each click
 * calls the activity's uploadCert(), wrapped between the trace engine's enter and exit calls.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

final class UploadCertClickListener implements View.OnClickListener {
    /**
     * Activity that receives the click; set once in the constructor.
     */
    final ActivityRegisterSuccess target;

    UploadCertClickListener(ActivityRegisterSuccess success) {
      this.target = success;
      // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
      if (Boolean.FALSE) {
        System.out.println(AntilazyLoad.class);
      }
    }

    @Override public void onClick(View view) {
      ; NBSEventTraceEngine.onClickEventEnter(view, this);this.target.uploadCert();
      NBSEventTraceEngine.onClickEventExit();
    }
  }
