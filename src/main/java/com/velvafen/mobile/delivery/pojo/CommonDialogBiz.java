package com.velvafen.mobile.delivery.pojo;

import java.util.List;

import web.urls.ServerHosts;

/**
 * Content of a pushed common dialog (message type 140): picture, title, body, tips, up to two
 * buttons, a bottom link and a close button, plus the business data in addition.
 */
public class CommonDialogBiz {

    /** addition.businessSource values */
    public static final int ID_RECRUIT = 1;
    public static final int ID_COMPLAINT = 2;
    public static final int ID_YOUJIAN = 3;
    public static final int ID_OPEN_PUSH = 4;
    public static final int ID_ID_CARD_BACK = 5;

    private long noticeId;
    private String topPicture;
    private BodyBean title;
    private BodyBean body;
    private BodyBean tips;
    private List<ButtonsBean> buttons;
    private CloseButtonBean closeButton;
    private BottomLinkBean bottomLink;
    private AdditionBean addition;
    /** the dialog may be closed by touching outside */
    private boolean isClose;
    private boolean needRead;
    private String buryPoint;
    /** 1 sms voice, 2 freight departure voice */
    private int music;
    /** work modes that may show it; null means all */
    private int[] workModes;
    /** 1: the bury points go to the workbench host */
    private int workBench;

    /**
     * Only a workBench of exactly 1 picks the workbench host; every other value takes the default.
     */
    public String mapWorkBenchToHost() {
        return workBench != 1 ? ServerHosts.defaultHost() : ServerHosts.workBenchHost();
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getTopPicture() {
        return topPicture;
    }

    public void setTopPicture(String topPicture) {
        this.topPicture = topPicture;
    }

    public BodyBean getTitle() {
        return title;
    }

    public void setTitle(BodyBean title) {
        this.title = title;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getTips() {
        return tips;
    }

    public void setTips(BodyBean tips) {
        this.tips = tips;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public CloseButtonBean getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(CloseButtonBean closeButton) {
        this.closeButton = closeButton;
    }

    public BottomLinkBean getBottomLink() {
        return bottomLink;
    }

    public void setBottomLink(BottomLinkBean bottomLink) {
        this.bottomLink = bottomLink;
    }

    public AdditionBean getAddition() {
        return addition;
    }

    public void setAddition(AdditionBean addition) {
        this.addition = addition;
    }

    public boolean isIsClose() {
        return isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isNeedRead() {
        return needRead;
    }

    public void setNeedRead(boolean needRead) {
        this.needRead = needRead;
    }

    public String getBuryPoint() {
        return buryPoint;
    }

    public void setBuryPoint(String buryPoint) {
        this.buryPoint = buryPoint;
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }

    public int[] getWorkModes() {
        return workModes;
    }

    public void setWorkModes(int[] workModes) {
        this.workModes = workModes;
    }

    public int getWorkBench() {
        return workBench;
    }

    public void setWorkBench(int workBench) {
        this.workBench = workBench;
    }

    /**
     * A text block (title, body or tips). In content every "{#}" is replaced by the next entry of
     * keys, drawn in fontColor at fontSize.
     */
    public static class BodyBean {
        private String content;
        private List<String> keys;
        private int fontSize;
        private String fontColor;
        private String color;
        /** left, center or right */
        private String textAlignment;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTextAlignment() {
            return textAlignment;
        }

        public void setTextAlignment(String textAlignment) {
            this.textAlignment = textAlignment;
        }
    }

    public static class ButtonsBean {
        private String name;
        private LinkBean link;
        private String buryPoint;
        /** seconds the button stays disabled */
        private int countDown;
        private String fontColor;
        private String bgStartColor;
        private String bgEndColor;
        private String borderColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LinkBean getLink() {
            return link;
        }

        public void setLink(LinkBean link) {
            this.link = link;
        }

        public String getBuryPoint() {
            return buryPoint;
        }

        public void setBuryPoint(String buryPoint) {
            this.buryPoint = buryPoint;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBgStartColor() {
            return bgStartColor;
        }

        public void setBgStartColor(String bgStartColor) {
            this.bgStartColor = bgStartColor;
        }

        public String getBgEndColor() {
            return bgEndColor;
        }

        public void setBgEndColor(String bgEndColor) {
            this.bgEndColor = bgEndColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }
    }

    /**
     * What a button does: type 0 close, 1 open the url in value, 2 exception scan, 3 dial the
     * number in value, 4 freight push route in value.
     */
    public static class LinkBean {
        private Integer type;
        private String value;
        private int workBench;
        private String payload;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getWorkBench() {
            return workBench;
        }

        public void setWorkBench(int workBench) {
            this.workBench = workBench;
        }

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }
    }

    public static class CloseButtonBean {
        private boolean isShow;
        private String buryPoint;

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getBuryPoint() {
            return buryPoint;
        }

        public void setBuryPoint(String buryPoint) {
            this.buryPoint = buryPoint;
        }
    }

    public static class BottomLinkBean {
        private String name;
        private String value;
        private Float fontSize;
        private String fontColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Float getFontSize() {
            return fontSize;
        }

        public void setFontSize(Float fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    public static class AdditionBean {
        private long businessId;
        private int businessSource;
        private String extraInfo;
        private String income;
        private String address;
        private String dateRange;
        private String shareUrl;
        /** unit shown after income */
        private String unit;

        public long getBusinessId() {
            return businessId;
        }

        public void setBusinessId(long businessId) {
            this.businessId = businessId;
        }

        public int getBusinessSource() {
            return businessSource;
        }

        public void setBusinessSource(int businessSource) {
            this.businessSource = businessSource;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDateRange() {
            return dateRange;
        }

        public void setDateRange(String dateRange) {
            this.dateRange = dateRange;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
