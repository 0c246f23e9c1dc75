/*
 * Holds a training pass flag as an int and a training URL, both public and also reachable through
 * accessors.
 */
package com.velvafen.mobile.delivery.pojo;

public class FirstAcceptOrderTrainingInfo {
    public int is_passed_suggest_training;

    public int getIs_passed_suggest_training() {
        return is_passed_suggest_training;
    }

    public boolean isPassedSuggestTraining() {
        // Only the value 1 counts as passed; 0, 2 or any other value gives false.
        return is_passed_suggest_training == 1;
    }

    public void setIs_passed_suggest_training(int is_passed_suggest_training) {
        this.is_passed_suggest_training = is_passed_suggest_training;
    }

    public String suggest_training_url;

    public String getSuggest_training_url() {
        return suggest_training_url;
    }

    public void setSuggest_training_url(String suggest_training_url) {
        this.suggest_training_url = suggest_training_url;
    }


}
