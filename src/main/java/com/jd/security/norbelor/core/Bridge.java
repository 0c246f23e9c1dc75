package com.jd.security.norbelor.core;

import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import shield.guard.sdk.core.GuardCore;
import shield.guard.sdk.core.config.ConfigManager;

/**
 * Static entry points for the native layer, which reaches app config, keys and device data through
 * these methods.
 */
public class Bridge {
  private static Context mContext;

  public static void setContext(Context context) {
    mContext = context;
  }

  public static Context getAppContext() {
    return ConfigManager.getContext();
  }

  public static native Object[] main(int pid, Object[] var);

  /**
   * Makes sure GuardCore is ready before every native call, so callers should go through entry
   * rather than main.
   */
  public static Object[] entry(int pid, Object[] var) {
    GuardCore.ensureReady();
    return main(pid, var);
  }

  /**
   * 用于获取picname
   */
  public static String getPicName() {
    return ConfigManager.getPicName();
  }

  public static String privacyAgreed() {
    // With no config loaded at all, privacy counts as not agreed; a config that has no privacy
    // section counts as agreed.
    if (GuardCore.getConfig() == null) {
      return "0";
    }
    if (GuardCore.getConfig().getPrivacy() == null) {
      return "1";
    }
    return GuardCore.getConfig().getPrivacy().isAgreed()?"1":"0";
  }

  /**
   * 用于获取默认验证手段数据
   * @return appkey
   */
  public static String getAppKey() {
    return ConfigManager.getDeviceKey();
  }

  /**
   * 用于获取默认验证手段数据
   * @return secname
   */
  public static String getSecName() {
    return ConfigManager.getAppSecret();
  }

  /**
   * 用于获取默认验证手段数据
   * @return configValue
   */
  public static String getBizNum(final String key) {
    return ConfigManager.getConfig(key);
  }

  /**
   * 用于获取默认验证手段数据, 返回默认device id
   */
  public static String androidId() {
    // Any Throwable from BaseInfo, including a linkage error, is swallowed and turns into a null
    // id.
    try {
      return BaseInfo.getAndroidId();
    } catch (Throwable e) {
    }
    return null;
  }

  public static String getJDGVN() {
    return "3.5.1";
  }

  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD})
  public @interface MethodTag {

  }
}
