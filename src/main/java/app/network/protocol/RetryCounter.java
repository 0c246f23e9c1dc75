/*
 * Counts protocol retries under the instance lock and compares the count with a threshold that is
 * read from config on each check.
 */
package app.network.protocol;

import app.config.ConfigKeys;

/**
 * 协议重试次数统计（线程安全）
 */
public final class RetryCounter {
  public int count = 0;

  public final int getMaxCount() {
    return ConfigKeys.getCustomProtocolDowngradeThreshold();
  }

  public final synchronized void increment() {
    count++;
  }

  public final synchronized void reset() {
    count = 0;
  }

  /**
   *  判断是否达到上限
   */
  public final synchronized boolean isLimitReached() {
    int max = getMaxCount();
    // A threshold below 1 never reports the limit; with a threshold of 3, counts of 3 and above
    // do.
    return max >= 1 && count >= max;
  }
}
