/*
 * Data holder for suggested-training status: a training URL, plus a pass flag stored as an int
 * that isPassedSuggestTraining turns into a boolean.
 */
package com.velvafen.mobile.android.activity.tiro;

public class FirstAcceptOrderTrainingInfo
{
  String suggest_training_url;
  int is_passed_suggest_training;

  public int getIs_passed_suggest_training()
  {
    return this.is_passed_suggest_training;
  }

  public void setIs_passed_suggest_training(int is_passed_suggest_training)
  {
    this.is_passed_suggest_training = is_passed_suggest_training;
  }

  public boolean isPassedSuggestTraining() {
    // Only the value 1 counts as passed; 0, negatives and every other number read as not passed.
    return this.is_passed_suggest_training == 1;
  }

  public String getSuggest_training_url() {
    return this.suggest_training_url;
  }

  public void setSuggest_training_url(String suggest_training_url) {
    this.suggest_training_url = suggest_training_url;
  }
}
