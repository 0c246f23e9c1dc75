package com.velvafen.mobile.delivery.pojo.insurance;

/**
 * Insurance offer card on the finished-task list: shown only when show is set; the button opens link.
 */
public class InsuranceCard {

    private boolean show;
    private String icon;
    private String title;
    private boolean titleHighlight;
    private String description;
    private String btnText;
    private String link;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleHighlight() {
        return titleHighlight;
    }

    public void setTitleHighlight(boolean titleHighlight) {
        this.titleHighlight = titleHighlight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
