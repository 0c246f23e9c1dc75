/**
 * Stand-in for a group member id of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a user
 * (pin and app) in the group packets' member lists.
 */
package jd.jszt.groupmodel.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UidItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("pin")
    public String pin;

    @Expose
    @SerializedName("app")
    public String app;
}
