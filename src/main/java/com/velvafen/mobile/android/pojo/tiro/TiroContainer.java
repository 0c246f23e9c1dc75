/*
 * Holds a titled, described group of training-process steps: a title, a description text and a
 * list of TiroTrainingProcess entries, exposed through plain getters and setters with no
 * validation.
 */
package com.velvafen.mobile.android.pojo.tiro;

import java.util.List;

public class TiroContainer {

    String desc;
    String title;
    List<TiroTrainingProcess> processInstances;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TiroTrainingProcess> getProcessInstances() {
        return processInstances;
    }

    public void setProcessInstances(List<TiroTrainingProcess> processInstances) {
        this.processInstances = processInstances;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
