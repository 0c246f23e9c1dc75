/*
 * Carries one public int position, which is 0 until a caller assigns it.
 */
package com.velvafen.mobile.android.event;

public class DeleteGoodsPicEvent {
  public int position;
}
