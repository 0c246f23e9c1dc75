package jd.jszt.jimcore.core.userInfo;

import java.io.Serializable;

/**
 * Stand-in for the account record of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: the fields that the IM core and its account table (UserInfoEntity, in the tree) fill and read;
 * it travels to the IM service in an Intent's extras.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String pin;
    public String appId;
    public String aid;
    public String token;
    public String pwd;
    public String cr;
    public String myPin;

    @Override
    public String toString() {
        return "UserInfo{pin='" + pin + "', appId='" + appId + "', aid='" + aid + "'}";
    }
}
