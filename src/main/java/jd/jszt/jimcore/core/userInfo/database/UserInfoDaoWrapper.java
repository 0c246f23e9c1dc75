/*
 * Singleton front end over UserInfoDaoImpl that converts between UserInfo and UserInfoEntity. Each
 * call is wrapped in its own catch, so failures are logged instead of thrown. Reads take the first
 * row of the table as the current account. Inserts look up a row by pin and appId and then either
 * add a new row or overwrite through update, computing myPin on the way.
 */
package jd.jszt.jimcore.core.userInfo.database;

import android.text.TextUtils;

import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.userInfo.UserInfo;

public class UserInfoDaoWrapper {
    private static final String TAG = "UserInfoDaoWrapper";

    private volatile static UserInfoDaoWrapper sInstance;

    public static UserInfoDaoWrapper getInstance() {
        // Double-checked locking on the volatile sInstance means only one wrapper is built, even
        // under concurrent first calls.
        if (sInstance == null) {
            synchronized (UserInfoDaoWrapper.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoDaoWrapper();
                }
            }
        }

        return sInstance;
    }

    public void closeDb() {
        UserInfoDaoImpl.closeDb();
    }

    public void deleteUserInfo() {
        try {
            UserInfoDaoImpl.deleteUserInfo();
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteUserInfo: ", e);
        }

    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        UserInfoEntity entity = this.getUserInfoEntity();
        // A row without a pin is treated as no account, so this returns null even when the table
        // has rows.
        if (entity != null && !TextUtils.isEmpty(entity.pin)) {
            userInfo = new UserInfo();
            userInfo.pin = entity.pin;
            userInfo.appId = entity.appId;
            userInfo.aid = entity.aid;
            userInfo.token = entity.token;
            userInfo.cr = entity.cr;
            userInfo.myPin = entity.myPin;
        }

        return userInfo;
    }

    public UserInfoEntity getUserInfoEntity() {
        UserInfoEntity entity = null;

        try {
            List<UserInfoEntity> e = UserInfoDaoImpl.getUserInfo();
            if (e != null && e.size() > 0) {
                // Only index 0 is used; when there are several rows, the others are never returned
                // here.
                entity = e.get(0);
            }
        } catch (Exception ex) {
            LogProxy.e(TAG, "getUserInfo: ", ex);
        }

        return entity;
    }

    public void insert(UserInfo userInfo) {
        LogProxy.d(TAG, "insert() called with: userInfo = [" + userInfo + "]");
        try {
            UserInfoEntity entity = new UserInfoEntity();
            entity.pin = userInfo.pin;
            entity.appId = userInfo.appId;
            entity.aid = userInfo.aid;
            entity.token = userInfo.token;
            entity.cr = userInfo.cr;
            // myPin is derived here rather than copied from the caller; see formatMyPin.
            entity.myPin = this.formatMyPin(userInfo.pin, userInfo.appId);
            this.insert(entity);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }

    }

    public void insert(UserInfoEntity entity) {
        try {
            UserInfoEntity info = UserInfoDaoImpl.getUserInfo(entity.pin, entity.appId);
            // Upsert by pin and appId: a new pair is inserted as a fresh row, while a known pair
            // goes through UserInfoDaoImpl.update, which rewrites all rows.
            if (info == null) {
                UserInfoDaoImpl.insert(entity);
            } else {
                UserInfoDaoImpl.update(entity);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }

    }

    /**
     * 该方法只用更新上一个pin 的token aid cr
     */
    public void removeInfoWithOutPin() {
        try {
            UserInfoDaoImpl.removeInfoWithOutPin();
        } catch (Exception e) {
            LogProxy.e(TAG, "removeInfoWithOutPin: ", e);
        }
    }

    public void update(UserInfoEntity entity) {
        try {
            UserInfoDaoImpl.update(entity);
        } catch (Exception e) {
            LogProxy.e(TAG, "update: ", e);
        }

    }

    public void updateAid(UserInfo userInfo) {
        try {
            // Only pin, appId and aid are copied because the update matches on the first two and
            // writes only aid.
            UserInfoEntity entity = new UserInfoEntity();
            entity.pin = userInfo.pin;
            entity.appId = userInfo.appId;
            entity.aid = userInfo.aid;
            this.updateAid(entity);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAid: ", e);
        }

    }

    public void updateAid(UserInfoEntity entity) {
        try {
            UserInfoDaoImpl.updateAid(entity.pin, entity.appId, entity.aid);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateAid: ", e);
        }

    }

    private String formatMyPin(String pin, String appId) {
        String myPin = null;
        // Both parts are lowercased and joined with @, so pin "Ab" and appId "X1" give "ab@x1"; if
        // either is empty or null the result is null.
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(appId)) {
            myPin = pin.toLowerCase() + "@" + appId.toLowerCase();
        }
        return myPin;
    }
}
