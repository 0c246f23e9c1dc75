/** Stand-in for the face SDK's camera preview (com.fenrelin.fcsdk, served by no registry): an empty TextureView. */
package com.fenrelin.fcsdk.camera;

import android.content.Context;
import android.view.TextureView;

public class FsCameraTextureView extends TextureView {

    private final FsCameraProxy cameraProxy = new FsCameraProxy();

    public FsCameraTextureView(Context context) {
        super(context);
    }

    public FsCameraProxy getCameraProxy() {
        return cameraProxy;
    }
}
