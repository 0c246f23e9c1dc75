package com.velvafen.mobile.android.resident.abnormal;

/**
 * The screen editing one product's abnormal reasons, as its presenter sees it: it hands the edited
 * reasons back once they are accepted.
 */
public interface EditAbnormalProductView {

    void returnResult();
}
