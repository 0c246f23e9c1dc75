/*
 * Models the wallet screen data: a TransporterWallet with balance, debt text and per-account
 * balances, plus a banner list and two icon lists. The outer class and WalletIconInfo are plain
 * holders, while TransporterWallet and its AccountInfo implement Serializable, so the wallet part
 * can be serialized on its own. All nested classes are static, so none keeps a reference to an
 * enclosing MyWallet. No getter defaults a missing value, so each list or object may be null.
 */
package com.velvafen.mobile.delivery.pojo.account;

import com.velvafen.mobile.delivery.pojo.BannerInfo;

import java.io.Serializable;
import java.util.List;

public class MyWallet {

    private TransporterWallet transporterWallet;
    private List<BannerInfo> banners;
    /**
     * midIcons and bottomIcons share the WalletIconInfo shape; only the list an entry sits in
     * tells them apart.
     */
    private List<WalletIconInfo> midIcons;
    private List<WalletIconInfo> bottomIcons;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<WalletIconInfo> getBottomIcons() {
        return bottomIcons;
    }

    public List<WalletIconInfo> getMidIcons() {
        return midIcons;
    }

    public TransporterWallet getTransporterWallet() {
        return transporterWallet;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setBottomIcons(List<WalletIconInfo> bottomIcons) {
        this.bottomIcons = bottomIcons;
    }

    public void setMidIcons(List<WalletIconInfo> midIcons) {
        this.midIcons = midIcons;
    }

    public void setTransporterWallet(TransporterWallet transporterWallet) {
        this.transporterWallet = transporterWallet;
    }

    /**
     * One icon entry: image and label, an optional subscript icon and text, and the url it leads
     * to, all kept as strings.
     */
    public static class WalletIconInfo {
        private String iconImg;
        private String iconText;
        private String subscriptIcon;
        private String subscriptText;
        private String url;

        public String getIconImg() {
            return iconImg;
        }

        public String getIconText() {
            return iconText;
        }

        public String getSubscriptIcon() {
            return subscriptIcon;
        }

        public String getSubscriptText() {
            return subscriptText;
        }

        public String getUrl() {
            return url;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public void setSubscriptIcon(String subscriptIcon) {
            this.subscriptIcon = subscriptIcon;
        }

        public void setSubscriptText(String subscriptText) {
            this.subscriptText = subscriptText;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Can be serialized on its own because it is static and holds no link to MyWallet; serializing
     * it succeeds only if the accountInfo list instance is itself serializable.
     */
    public static class TransporterWallet implements Serializable {

        private String balance;
        private String debtText;
        /**
         * Each flag is stored independently of its text; nothing here ties balanceShow to balance
         * or debtTextShow to debtText.
         */
        private boolean balanceShow;
        private boolean debtTextShow;
        private List<AccountInfo> accountInfo;

        public List<AccountInfo> getAccountInfo() {
            return accountInfo;
        }

        public String getBalance() {
            return balance;
        }

        public String getDebtText() {
            return debtText;
        }

        public boolean isBalanceShow() {
            return balanceShow;
        }

        public boolean isDebtTextShow() {
            return debtTextShow;
        }

        public void setAccountInfo(List<AccountInfo> accountInfo) {
            this.accountInfo = accountInfo;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceShow(boolean balanceShow) {
            this.balanceShow = balanceShow;
        }

        public void setDebtText(String debtText) {
            this.debtText = debtText;
        }

        public void setDebtTextShow(boolean debtTextShow) {
            this.debtTextShow = debtTextShow;
        }

        /**
         * One account's name, balance as a string and type code; it is Serializable so it can sit
         * inside a serialized TransporterWallet.
         */
        public static class AccountInfo implements Serializable {
            private String accountName;
            private String accountBalance;
            private int accountType;

            public String getAccountBalance() {
                return accountBalance;
            }

            public String getAccountName() {
                return accountName;
            }

            public int getAccountType() {
                return accountType;
            }

            public void setAccountBalance(String accountBalance) {
                this.accountBalance = accountBalance;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setAccountType(int accountType) {
                this.accountType = accountType;
            }
        }
    }
}
