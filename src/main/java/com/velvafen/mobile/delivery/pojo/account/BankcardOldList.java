package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

/**
 * Cards bound in the old pay system, each shown as in force or expired.
 */
public class BankcardOldList {

    private List<PayBindListBean> payBindList;

    public List<PayBindListBean> getPayBindList() {
        return payBindList;
    }

    public void setPayBindList(List<PayBindListBean> payBindList) {
        this.payBindList = payBindList;
    }

    public static class PayBindListBean {
        private String name;
        private boolean isValidate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isValidate() {
            return isValidate;
        }

        public void setValidate(boolean validate) {
            isValidate = validate;
        }
    }
}
