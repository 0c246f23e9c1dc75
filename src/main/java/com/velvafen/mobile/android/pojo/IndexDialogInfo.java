package com.velvafen.mobile.android.pojo;

/**
 * The home screen's notice banner (read from JSON through its public fields): its text, whether it
 * shows and may be closed, its button with the request that button sends, the request sent on
 * close, and the limits it puts on the home screen while shown.
 */
public class IndexDialogInfo {

    public String title;
    public String content;
    public boolean closeble;
    public boolean dialogShow;
    public Button button;
    public ButtonParms buttonParms;
    public CloseCallBack closeCallback;
    public OperationLimit operationLimit;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isCloseble() {
        return closeble;
    }

    public boolean isDialogShow() {
        return dialogShow;
    }

    public Button getButton() {
        return button;
    }

    public ButtonParms getButtonParms() {
        return buttonParms;
    }

    public CloseCallBack getCloseCallback() {
        return closeCallback;
    }

    public OperationLimit getOperationLimit() {
        return operationLimit;
    }

    public static class Button {
        public String text;
        public int action;

        public String getText() {
            return text;
        }

        public int getAction() {
            return action;
        }
    }

    /** A request: its url, its method (POST or GET) and the data a POST sends. */
    public static class ButtonParms {
        public String url;
        public String method;
        public String data;

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public String getData() {
            return data;
        }
    }

    public static class CloseCallBack extends ButtonParms {
    }

    /** Each flag is 1 where the home screen's part stays usable. */
    public static class OperationLimit {
        public int accessMyTaskListEnable;
        public int accessNotificationEnable;
        public int accessMenuEnable;
        public int clickBannerEnable;

        public int getAccessMyTaskListEnable() {
            return accessMyTaskListEnable;
        }

        public int getAccessNotificationEnable() {
            return accessNotificationEnable;
        }

        public int getAccessMenuEnable() {
            return accessMenuEnable;
        }

        public int getClickBannerEnable() {
            return clickBannerEnable;
        }

        public boolean isEnable(int flag) {
            return flag == 1;
        }
    }
}
