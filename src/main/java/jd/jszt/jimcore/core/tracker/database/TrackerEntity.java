/*
 * One row of the tracker table, plus integer codes for entry types. The TCP codes 2–6 fall below
 * TheBorderOfTwoOpposingPowers and the HTTP codes 122–126 fall above it. equals compares every
 * column except id.
 */
package jd.jszt.jimcore.core.tracker.database;

import android.text.TextUtils;

public class TrackerEntity {
    public long id;

    public String host;
    public String address;
    //端口号
    public int port;
    public int type = 0;
    public int https = 0;
    /**
     * These defaults apply when a row is built without setting the fields: type 0, https 0 and ssl
     * 1.
     */
    public int ssl = 1;

    /**
     * The HTTP codes are offsets from this value. Example: HTTP_LOCAL = 100 + 22 = 122. Because
     * the fields are not final, changing this value at run time does not shift constants that have
     * already been computed.
     */
    public static int TheBorderOfTwoOpposingPowers = 100;

    public static int TCP_LOCAL = 2;
    public static int TCP_TRACKER = 4;
    public static int TCP_DEFAULT = 3;
    public static int TCP_REACHABLE = 5;
    public static int TCP_TEST = 6;

    public static int HTTP_LOCAL = TheBorderOfTwoOpposingPowers + 22;
    public static int HTTP_TRACKER = TheBorderOfTwoOpposingPowers + 24;
    public static int HTTP_DEFAULT = TheBorderOfTwoOpposingPowers + 23;
    public static int HTTP_REACHABLE = TheBorderOfTwoOpposingPowers + 25;
    public static int HTTP_TEST = TheBorderOfTwoOpposingPowers + 26;

    /**
     * This overloads equals rather than overriding equals(Object), so collections that call
     * equals(Object) do not use it. Two rows with different ids but the same values compare equal.
     * A null argument throws NullPointerException.
     */
    public boolean equals(TrackerEntity entity) {
        if (!TextUtils.equals(entity.host, this.host)) {
            return false;
        }
        if (!TextUtils.equals(entity.address, this.address)) {
            return false;
        }
        if (entity.port != this.port) {
            return false;
        }
        if (entity.type != this.type) {
            return false;
        }
        if (entity.https != this.https) {
            return false;
        }
        if (entity.ssl != this.ssl) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "TrackerEntity{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", address='" + address + '\'' +
                ", port=" + port +
                ", type=" + type +
                ", https=" + https +
                ", ssl=" + ssl +
                '}';
    }
}
