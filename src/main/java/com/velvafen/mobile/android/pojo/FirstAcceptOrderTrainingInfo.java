/*
 * Holds the suggested-training state and URL under snake_case names, plus a boolean view of that
 * state.
 */
package com.velvafen.mobile.android.pojo;

public class FirstAcceptOrderTrainingInfo {
    int is_passed_suggest_training;
    String suggest_training_url;

    public int getIs_passed_suggest_training() {
        return is_passed_suggest_training;
    }

    public void setIs_passed_suggest_training(int is_passed_suggest_training) {
        this.is_passed_suggest_training = is_passed_suggest_training;
    }

    /**
     * True only when the stored int equals 1; 0, 2 or any other value reads as not passed.
     */
    public boolean isPassedSuggestTraining() {
        return is_passed_suggest_training == 1;
    }

    public String getSuggest_training_url() {
        return suggest_training_url;
    }

    public void setSuggest_training_url(String suggest_training_url) {
        this.suggest_training_url = suggest_training_url;
    }
}
