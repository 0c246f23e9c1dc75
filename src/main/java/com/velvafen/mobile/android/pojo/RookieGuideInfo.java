/*
 * Keeps one guide-status record in a static field, lazily loaded from JSON in SharedPrefs. The
 * static checks combine it with the login state to decide which guide popup to show. put writes
 * both the memory copy and the preference, and clear removes both; calls from other places after
 * clear see null.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.utils.PreferenceKeys;
import com.velvafen.mobile.library.http.JsonSerializer;
import app.util3.SharedPrefs;

public class RookieGuideInfo {
  private int isPopFirstOrderActivity;
  private int isPopOfflineTraining;
  private int isPassedOfflineTraining;
  private int isMissionAccomplished;
  /**
   * A null instance means nothing has been loaded yet.
   */
  private static RookieGuideInfo instance;

  /**
   * While nothing is stored, get re-reads the preference on every call and returns null. Once a
   * non-empty JSON string parses, the cached object is returned without reading again.
   */
  public static RookieGuideInfo get() {
    if (instance == null) {
      String info = SharedPrefs.getInstance().getString(PreferenceKeys.getRookieGuideKey(), "");
      if (!TextUtils.isEmpty(info)) {
        instance = JsonSerializer.fromJson(info, RookieGuideInfo.class);
      }
    }
    return instance;
  }

  /**
   * Updates memory at once; apply writes the preference in the background. Passing null caches
   * null, so the next get reloads from whatever JSON was stored.
   */
  public static void put(RookieGuideInfo info) {
    instance = info;
    SharedPrefs.getInstance().getPreferences().edit().putString(PreferenceKeys.getRookieGuideKey(), JsonSerializer.toJson(info)).apply();
  }

  public static void clear() {
    instance = null;
    SharedPrefs.getInstance().remove(PreferenceKeys.getRookieGuideKey());
  }

  public int getIsPassedOfflineTraining() {
    return isPassedOfflineTraining;
  }

  public void setIsPassedOfflineTraining(int isPassedOfflineTraining) {
    this.isPassedOfflineTraining = isPassedOfflineTraining;
  }

  public int getIsMissionAccomplished() {
    return isMissionAccomplished;
  }

  public void setIsMissionAccomplished(int isMissionAccomplished) {
    this.isMissionAccomplished = isMissionAccomplished;
  }

  /**
   * 是否需要弹出线下培训 1:弹 0:不弹
   */
  public int getIsPopOfflineTraining() {
    return isPopOfflineTraining;
  }

  /**
   * @param isPopOfflineTraining 是否弹出线下培训，1：是；0：否
   */
  public void setIsPopOfflineTraining(int isPopOfflineTraining) {
    this.isPopOfflineTraining = isPopOfflineTraining;
  }

  public int getIsPopFirstOrderActivity() {
    return isPopFirstOrderActivity;
  }

  public void setIsPopFirstOrderActivity(int isPopFirstOrderActivity) {
    this.isPopFirstOrderActivity = isPopFirstOrderActivity;
  }

  /**
   * 是否需要弹出接新手单的界面
   */
  public boolean needPopFirstOrderActivity() {
    return isPopFirstOrderActivity == 1;
  }

  /**
   * 是否需要弹出线下培训  1:弹 0:不弹
   */
  public boolean isPopOfflineTrain() {
    return isPopOfflineTraining == 1;
  }


  /**
   * Like the other boolean views, this is true only for exactly 1; a stored 2 or 0 reads as false.
   */
  public boolean isPassedOfflineTraining() {
    return isPassedOfflineTraining == 1;
  }


  /**
   * 是否完成任务(接新手单+培训模块)
   *
   * @return true:已完成
   */
  public boolean isMissionCompleted() {
    return isMissionAccomplished == 1;
  }

  /**
   * 是否不需要显示新手指引页面
   *
   * @return true: 不需要显示
   */
  public static boolean isDoNotNeedShow() {
    // For example, with Transporter present, mission flag 1 and popup flag 0, this returns true.
    // Mission 0 with popup 1 returns false, even though neither popup check below fires for that
    // case.
    return Transporter.get() == null
        || RookieGuideInfo.get() == null
        || (RookieGuideInfo.get().isMissionCompleted() && !RookieGuideInfo.get().isPopOfflineTrain());//新手指引完成给了标记&&不是已审核
  }

  /**
   * 需要弹出接新手单的弹窗
   */
  public static boolean isShowTiroOrder() {
    // Needs mission flag != 1 and popup flag != 1, while isShowOfflineTrain needs both to equal 1,
    // so the two checks are never true together.
    return Transporter.isLogin()//必须登录
        && get() != null//取到了信息
        && !get().isMissionCompleted()//不是接完新手单
        && !get().isPopOfflineTrain();//未审核
  }

  /**
   * 需要弹出新手指引的弹窗
   */
  public static boolean isShowOfflineTrain() {
    return Transporter.isLogin()//必须登录
        && RookieGuideInfo.get() != null//获取到新手信息
        && get().isMissionCompleted()//完成了所有模块
        && get().isPopOfflineTrain();//当前已审核
  }
}
