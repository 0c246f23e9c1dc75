package jd.jszt.chatmodel.http.define;

import java.io.Serializable;
import java.util.ArrayList;

import jd.jszt.chatmodel.define.PortalData;

/** Stand-in for the jd.jszt IM SDK's card detail answer (not served): the cards it holds. */
public class CardDetailResult implements Serializable {
    public Result result;

    public static class Result implements Serializable {
        public Data data;
    }

    public static class Data implements Serializable {
        public ArrayList<PortalData.Card> data;
    }
}
