package com.velvafen.mobile.delivery.pojo.tiro;

/**
 * First-order activity for a new courier: whether to pop its dialog, and the dialog's titles.
 */
public class FirstOrderDialogBiz {

    private boolean isPopFirstOrderActivity;
    private String title;
    private String subTitle;

    public boolean isPopFirstOrderActivity() {
        return isPopFirstOrderActivity;
    }

    public void setPopFirstOrderActivity(boolean popFirstOrderActivity) {
        isPopFirstOrderActivity = popFirstOrderActivity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
