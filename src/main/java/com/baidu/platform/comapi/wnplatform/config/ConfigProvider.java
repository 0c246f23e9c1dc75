/*
 * Gives shared access to map style settings, namely the level range and scale from a StyleConfig
 * and the text style from a TextConfig. Both are built with their default constructors when the
 * single instance is created.
 */
package com.baidu.platform.comapi.wnplatform.config;

import com.baidu.platform.comapi.wnplatform.settings.config.model.StyleConfig;
import com.baidu.platform.comapi.wnplatform.settings.config.model.TextConfig;

public class ConfigProvider {

  private ConfigProvider() {}

  public static class SingletonHolder {
    /**
     * The JVM initializes this holder class on first use, so the instance is created lazily and
     * without locking.
     */
    private static ConfigProvider instance = new ConfigProvider();

    public static ConfigProvider getInstance() {
      return instance;
    }
  }

  public static ConfigProvider getInstance() {
    return SingletonHolder.getInstance();
  }

  private StyleConfig styleConfig = new StyleConfig();

  private TextConfig textConfig = new TextConfig();

  public int getMinLevel() {
    return styleConfig.getMinLevel();
  }

  public int getMaxLevel() {
    return styleConfig.getMaxLevel();
  }

  public float getScale() {
    return styleConfig.getScale();
  }

  public String getTextStyle() {
    return textConfig.getTextStyle();
  }
}
