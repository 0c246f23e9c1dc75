/*
 * Holds a numeric code and a message for Gson JSON mapping, with both fields exposed and bound to
 * the JSON keys "code" and "msg".
 */
package jd.jszt.jimcore.tools.monitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepEventTrack implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = IepEventTrack.class.getSimpleName();

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        return "IepEventTrack{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
