/**
 * Stand-in for a table row of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: a row of the conversation database's "emoji" table, one emoji of an emoji tab, with the columns
 * EmojiDaoImpl reads and writes.
 */
package jd.jszt.chatmodel.database.table;

public class DBEmoji {
    public long tabId;
    public String url;
    public String path;
    public String name;
    public String desc;
    public long emojiId;
    public String reserve1;
    public String reserve2;
    public String reserve3;
}
