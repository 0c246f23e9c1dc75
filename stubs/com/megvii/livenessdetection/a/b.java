// Stand-in for the Megvii liveness SDK (native, not served): the face attributes of one frame.
package com.megvii.livenessdetection.a;

public class b {
    public float x;
    public float y;
    public float z;
    public boolean B;
}
