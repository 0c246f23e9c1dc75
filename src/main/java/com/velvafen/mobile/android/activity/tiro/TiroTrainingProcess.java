/*
 * Data holder for one training step: an action name, a numeric status with its display name, a
 * target URL, and optional Extra content whose HTML TiroGuideRvAdapter displays.
 */
package com.velvafen.mobile.android.activity.tiro;

public class TiroTrainingProcess
{
  String action_name;
  /**
   * TiroGuideRvAdapter styles statuses 0, 1 and 2; any other value leaves the button styling
   * untouched.
   */
  int action_status;
  String action_status_name;
  String action_url;
  /**
   * Null means no description is bound, and the adapter clears the description view's tag.
   */
  Extra extra;

  public String getAction_name()
  {
    return this.action_name;
  }
  
  public void setAction_name(String action_name){
    this.action_name = action_name;
  }
  
  public int getAction_status(){
    return this.action_status;
  }
  
  public void setAction_status(int action_status){
    this.action_status = action_status;
  }
  
  public String getAction_status_name(){
    return this.action_status_name;
  }
  
  public void setAction_status_name(String action_status_name){
    this.action_status_name = action_status_name;
  }
  
  public String getAction_url(){
    return this.action_url;
  }
  
  public void setAction_url(String action_url){
    this.action_url = action_url;
  }
  
  public Extra getExtra(){
    return this.extra;
  }
  
  public void setExtra(Extra extra){
    this.extra = extra;
  }
  /**
   * A non-static inner class, so each Extra needs an enclosing TiroTrainingProcess instance.
   */
  class Extra{
    String content;
    
    public String getContent(){
      return this.content;
    }
    
    public void setContent(String content){
      this.content = content;
    }
  }
}
