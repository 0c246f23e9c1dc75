package com.velvafen.app.access.util;

public class StringUtil {

  /**
   * Returns true for null or for a zero-length string; whitespace does not count as empty.
   */
  public static boolean isEmpty(String str){
    return str == null || str.length() == 0;
  }
}
