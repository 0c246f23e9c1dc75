package jd.jszt.chatmodel.bean;

import jd.jszt.chatmodel.define.PortalData;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): a common card, by its id, reference and portal data. */
public class TemplateCommonCardBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public long cardId;
    public String referenceId;
    public int type;
    public PortalData portalData;
}
