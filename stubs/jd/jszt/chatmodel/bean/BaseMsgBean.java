package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * Stand-in for the message bean of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: only the members the start path calls; the IM classes' own uses are a later step.
 */
public class BaseMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public MsgParamBean msgParam;
}
