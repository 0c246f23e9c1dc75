package jd.jszt.chatmodel.define;

import java.io.Serializable;

/**
 * Stand-in for the jd.jszt IM SDK's portal data of a common card (not served): the card it shows, by its detail
 * card id and reference id.
 */
public class PortalData implements Serializable {
    public Card card;

    public static class Card implements Serializable {
        public long detailCard;
        public String referenceId;
    }
}
