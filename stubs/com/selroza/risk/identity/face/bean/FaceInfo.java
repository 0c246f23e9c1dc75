/** Stand-in for the face-verification SDK's tracked face values (not served), sent as JSON. */
package com.selroza.risk.identity.face.bean;

public class FaceInfo {
    public float faceYaw;
    public float facePitch;
    public float faceRoll;
    public float faceBrightness;
    public float faceBlur;
    public float occMouth;
    public float occEyeL;
    public float occEyeR;
    public String strEyeProb;
    public String strMouthProb;
    public String strHeadActionProb;

    public void setFaceYaw(float faceYaw) {
        this.faceYaw = faceYaw;
    }

    public void setFacePitch(float facePitch) {
        this.facePitch = facePitch;
    }

    public void setFaceRoll(float faceRoll) {
        this.faceRoll = faceRoll;
    }

    public void setFaceBrightness(float faceBrightness) {
        this.faceBrightness = faceBrightness;
    }

    public void setFaceBlur(float faceBlur) {
        this.faceBlur = faceBlur;
    }

    public void setOccMouth(float occMouth) {
        this.occMouth = occMouth;
    }

    public void setOccEyeL(float occEyeL) {
        this.occEyeL = occEyeL;
    }

    public void setOccEyeR(float occEyeR) {
        this.occEyeR = occEyeR;
    }

    public void setStrEyeProb(String strEyeProb) {
        this.strEyeProb = strEyeProb;
    }

    public void setStrMouthProb(String strMouthProb) {
        this.strMouthProb = strMouthProb;
    }

    public void setStrHeadActionProb(String strHeadActionProb) {
        this.strHeadActionProb = strHeadActionProb;
    }
}
