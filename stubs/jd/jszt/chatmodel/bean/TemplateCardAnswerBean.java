package jd.jszt.chatmodel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for a message bean of the jd.jszt IM SDK (not served): a question-and-answer card, with its title, image
 * and link, and its answers.
 */
public class TemplateCardAnswerBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String title;
    public String imgUrl;
    public String imgType;
    public String imgLink;
    public ArrayList<CardAnswer> list;

    public static class CardAnswer implements Serializable {
        public String answer;
        public String content;
        public String type;
    }
}
