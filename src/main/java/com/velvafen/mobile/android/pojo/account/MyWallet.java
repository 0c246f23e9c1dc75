/*
 * Holds wallet data: a TransporterWallet with balance, debt text and per-account balances, a list
 * of banners, and two separate lists of WalletIconInfo entries for mid and bottom icons. Every
 * class here is plain fields with getters and setters and no logic; a field never set stays null,
 * or false for the show flags. TransporterWallet and its AccountInfo entries implement
 * Serializable, so a TransporterWallet can be serialized on its own, while MyWallet and
 * WalletIconInfo do not implement it.
 */
package com.velvafen.mobile.android.pojo.account;

import com.velvafen.mobile.delivery.pojo.BannerInfo;

import java.io.Serializable;
import java.util.List;

public class MyWallet {

    /**
     * Serializing an instance also serializes accountInfo, which works because AccountInfo is
     * Serializable and the list object itself is serializable, as ArrayList is.
     */
    public static class TransporterWallet implements Serializable{
        private String balance;
        /**
         * Show flags are stored apart from the texts they pair with; setting balance or debtText
         * leaves balanceShow and debtTextShow unchanged.
         */
        private boolean balanceShow;
        private String debtText;
        private boolean debtTextShow;
        private List<AccountInfo> accountInfo;


        public static class AccountInfo implements Serializable{
            /**
             * Raw int type code; no values are defined or checked here.
             */
            private int accountType;
            private String accountBalance;
            private String accountName;

            public int getAccountType() {
                return accountType;
            }

            public void setAccountType(int accountType) {
                this.accountType = accountType;
            }

            public String getAccountBalance() {
                return accountBalance;
            }

            public void setAccountBalance(String accountBalance) {
                this.accountBalance = accountBalance;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public boolean isBalanceShow() {
            return balanceShow;
        }

        public void setBalanceShow(boolean balanceShow) {
            this.balanceShow = balanceShow;
        }

        public String getDebtText() {
            return debtText;
        }

        public void setDebtText(String debtText) {
            this.debtText = debtText;
        }

        public boolean isDebtTextShow() {
            return debtTextShow;
        }

        public void setDebtTextShow(boolean debtTextShow) {
            this.debtTextShow = debtTextShow;
        }

        public List<AccountInfo> getAccountInfo() {
            return accountInfo;
        }

        public void setAccountInfo(List<AccountInfo> accountInfo) {
            this.accountInfo = accountInfo;
        }
    }

    private TransporterWallet transporterWallet;

    private List<BannerInfo> banners;

    /**
     * One icon entry: image, label, subscript icon and text, and a url, all kept as plain strings
     * with no parsing.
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

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getIconText() {
            return iconText;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public String getSubscriptIcon() {
            return subscriptIcon;
        }

        public void setSubscriptIcon(String subscriptIcon) {
            this.subscriptIcon = subscriptIcon;
        }

        public String getSubscriptText() {
            return subscriptText;
        }

        public void setSubscriptText(String subscriptText) {
            this.subscriptText = subscriptText;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public TransporterWallet getTransporterWallet() {
        return transporterWallet;
    }

    public void setTransporterWallet(TransporterWallet transporterWallet) {
        this.transporterWallet = transporterWallet;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    /**
     * The mid and bottom lists share the WalletIconInfo type but are stored separately; getters
     * return the stored list itself, so changes made through it show up here.
     */
    private List<WalletIconInfo> bottomIcons;


    private List<WalletIconInfo> midIcons;


    public List<WalletIconInfo> getBottomIcons() {
        return bottomIcons;
    }

    public void setBottomIcons(List<WalletIconInfo> bottomIcons) {
        this.bottomIcons = bottomIcons;
    }

    public List<WalletIconInfo> getMidIcons() {
        return midIcons;
    }

    public void setMidIcons(List<WalletIconInfo> midIcons) {
        this.midIcons = midIcons;
    }
}
