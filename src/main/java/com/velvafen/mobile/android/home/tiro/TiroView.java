package com.velvafen.mobile.android.home.tiro;

import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;

import java.util.ArrayList;

/**
 * What TiroController shows of the new rider's ("tiro") training: the sheet's title, its footer
 * page and that page's link, the training steps, and the alert of the rookie orders left.
 */
public interface TiroView {
    void showTitle(String title);

    void showWebPage(String url);

    void hideContent();

    void setMaskUrl(String url);

    void clearMaskClick();

    void showTrainingList(ArrayList<TiroTrainingProcessV2> data);

    void showLeftOrdersDialog(int leftCount, String url);

    void closeSelf();
}
