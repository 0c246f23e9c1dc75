package com.velvafen.mobile.delivery.scan.ocr;

import android.graphics.Rect;

/** Once laid out, gives the preview the finder's rectangle, moved down by the toolbar's height. */
class InitRunnable implements Runnable {
    private final OCRView view;

    InitRunnable(OCRView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Rect adjust = new Rect(view.finderView.getFinderRect());
        adjust.top += view.toolbarHeight;
        adjust.bottom += view.toolbarHeight;
        view.cameraPreview.setFinderRect(adjust);
    }
}
