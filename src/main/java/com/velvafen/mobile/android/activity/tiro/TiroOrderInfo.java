/*
 * Data holder for rookie order counts (the total and the number remaining) together with an
 * offline training URL. All fields are read and written through plain getters and setters.
 */
package com.velvafen.mobile.android.activity.tiro;

public class TiroOrderInfo
{
  int all_rookie_order_count;
  /**
   * Nothing here ties the remaining count to the total; each value is stored as given.
   */
  int rest_rookie_order_count;
  String offline_training_url;

  public int getAll_rookie_order_count()
  {
    return this.all_rookie_order_count;
  }
  
  public void setAll_rookie_order_count(int all_rookie_order_count)
  {
    this.all_rookie_order_count = all_rookie_order_count;
  }
  
  public int getRest_rookie_order_count() {
    return this.rest_rookie_order_count;
  }
  
  public void setRest_rookie_order_count(int rest_rookie_order_count) {
    this.rest_rookie_order_count = rest_rookie_order_count;
  }
  
  public String getOffline_training_url(){
    return this.offline_training_url;
  }
  
  public void setOffline_training_url(String offline_training_url){
    this.offline_training_url = offline_training_url;
  }
}
