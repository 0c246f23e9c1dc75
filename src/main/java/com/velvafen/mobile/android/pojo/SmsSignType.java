/*
 * Describes one SMS sign-for type as a display name and numeric code, with a typeIndex that only
 * its setter assigns, and builds a default list of six such types.
 */
package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;
import java.util.List;

public class SmsSignType {
  private int typeIndex;
  private String typeName;
  private int typeCode;
  /**
   * Code 0 is not among the default list's codes, which are 6, 4, 7, 1, 3 and 5 in that order.
   */
  public static final int SIGN_BY_SELF = 0;

  public SmsSignType(String typeName, int typeCode) {
    this.typeName = typeName;
    this.typeCode = typeCode;
  }

  public SmsSignType() {

  }

  //默认的签收类型
  public static List<SmsSignType> getDefaultSignTypeList() {
    // A new list is built on each call, so one caller's changes never reach another.
    List<SmsSignType> list = new ArrayList<>();
    list.add(new SmsSignType("其他代收", 6));
    list.add(new SmsSignType("前台代收", 4));
    list.add(new SmsSignType("便利店代收", 7));
    list.add(new SmsSignType("家人代收", 1));
    list.add(new SmsSignType("门卫代收", 3));
    list.add(new SmsSignType("快递柜代收", 5));
    return list;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public int getTypeCode() {
    return typeCode;
  }

  public void setTypeCode(int typeCode) {
    this.typeCode = typeCode;
  }

  public int getTypeIndex() {
    return typeIndex;
  }

  public void setTypeIndex(int typeIndex) {
    this.typeIndex = typeIndex;
  }
}
