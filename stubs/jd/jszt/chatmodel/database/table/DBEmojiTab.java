/**
 * Stand-in for a table row of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: a row of the conversation database's "emojitab" table, one emoji tab and where to fetch it, with
 * the columns EmojiTabDaoImpl reads and writes.
 */
package jd.jszt.chatmodel.database.table;

public class DBEmojiTab {
    public int tabId;
    public String version;
    public String imgUrl;
    public String tabUrl;
    public String zipUrl;
    public String name;
    public String md5;
    public String descr;
    public String reserve1;
    public String reserve2;
    public String reserve3;
}
