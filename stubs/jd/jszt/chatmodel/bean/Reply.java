package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/** Stand-in for a part of a message of the jd.jszt IM SDK (not served); the chat UI passes none. */
public class Reply implements Serializable {
    private static final long serialVersionUID = 1L;
}
