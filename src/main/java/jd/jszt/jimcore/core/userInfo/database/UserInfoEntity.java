/*
 * Mutable row holder for the userInfo table, filled and read field by field by UserInfoDaoImpl;
 * the database assigns id on insert.
 */
package jd.jszt.jimcore.core.userInfo.database;

public class UserInfoEntity {
    public long id;
    public String pin;
    public String appId;
    public String aid;
    public String token;
    public String cr;
    public String myPin;
    /**
     * Not among the columns UserInfoDaoImpl reads or writes, so it is never persisted.
     */
    public String logintoken;

    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "pin='" + pin + '\'' +
                ", appId='" + appId + '\'' +
                ", aid='" + aid + '\'' +
                ", token='" + token + '\'' +
                ", cr='" + cr + '\'' +
                ", myPin='" + myPin + '\'' +
                ", myPin='" + logintoken + '\'' +
                '}';
    }
}
