/*
 * Gives access to the signed-in account stored in the local userInfo table. get reads it fresh
 * from the database through UserInfoDaoWrapper, while getUserInfo returns the volatile static
 * cache sUserInfo. Only loadUserInfo fills that cache, and isMyNull calls it when the cache is
 * empty, so getUserInfo can return null until one of them has run.
 */
package jd.jszt.jimcore.core.userInfo;

import android.text.TextUtils;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoEntity;

public class MyAccount {
    private static final String TAG = "MyAccount";
    /**
     * This class never resets it to null; loadUserInfo only overwrites it with a non-null value.
     */
    public static volatile UserInfo sUserInfo = null;

    public static UserInfo get() {
        LogProxy.d(TAG, "get() called");
        return UserInfoDaoWrapper.getInstance().getUserInfo();
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }


    /**
     * 判断当前app是否已经存在用户信息
     *
     * @return true：已经登录至少一个账号  false：无用户登录
     */
    public static boolean hasUserInfo() {
        LogProxy.d(TAG, "hasUserInfo() called");
        UserInfoEntity entity = UserInfoDaoWrapper.getInstance().getUserInfoEntity();
        // A pin alone is not enough: pin "a" with token, aid and cr all empty gives false, while
        // the same pin with aid "x" gives true.
        return entity != null && !TextUtils.isEmpty(entity.pin)
                && (
                (!TextUtils.isEmpty(entity.token) || !TextUtils.isEmpty(entity.aid) || !TextUtils.isEmpty(entity.cr))
        );
    }

    public static boolean isMyNull() {
        if (null == sUserInfo) {
            LogProxy.d(TAG, "userInfo is null");
            try {
                loadUserInfo();
            } catch (Exception p) {
                LogProxy.e(TAG, "isMyNull: ", p);
            }

            if (null != sUserInfo) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static void loadUserInfo() {
        UserInfo userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
        if (null != userInfo) {
            sUserInfo = userInfo;
        }
    }
}
