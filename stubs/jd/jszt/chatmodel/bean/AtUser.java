package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/** Stand-in for a user named (@) in a message of the jd.jszt IM SDK (not served): the user's pin and app. */
public class AtUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pin;
    public String app;
}
