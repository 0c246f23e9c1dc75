/*
 * Plain data holder that groups a title, a description and a list of TiroTrainingProcess entries,
 * the item type TiroGuideRvAdapter renders.
 */
package com.velvafen.mobile.android.activity.tiro;

import java.util.List;

public class TiroContainer
{
  String title;
  List<TiroTrainingProcess> processInstances;
  String desc;

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<TiroTrainingProcess> getProcessInstances() {
    // Returns the stored list itself rather than a copy, and null if it was never set.
    return this.processInstances;
  }

  public void setProcessInstances(List<TiroTrainingProcess> processInstances) {
    this.processInstances = processInstances;
  }

  public String getDesc() {
    return this.desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }
}
