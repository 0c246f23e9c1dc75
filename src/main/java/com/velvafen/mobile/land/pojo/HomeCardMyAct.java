/*
 * Holds the data for one multi-item row of type 3: an amount, a link and a list of activity
 * entries, each of which can carry reward details. Most string properties at every nesting level
 * follow one null rule: setters turn null into "" and getters return "" while the field is still
 * null. The exceptions are ActivityList's tag, which passes through unchanged, and the nested
 * rewardInfo object, the booleans and the int, which are stored as given.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeCardMyAct implements MultiItemEntity {
    private List<ActivityList> activityList;
    private String amount;
    private String linkUrl;

    /**
     * While the list is unset, each call returns a new empty list that is not kept, so adding to
     * it has no effect on this object.
     */
    public List<ActivityList> getActivityList() {
        return activityList == null ? new ArrayList<>() : activityList;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }

    public void setActivityList(List<ActivityList> activityList) {
        this.activityList = activityList;
    }

    public void setAmount(String amount) {
        // The amount is kept as a String, so any numeric parsing or formatting is left to the
        // caller.
        this.amount = amount == null ? "" : amount;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl == null ? "" : linkUrl;
    }

    /**
     * A multi-type adapter reads this value to pick the row's layout.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    /**
     * One activity entry. Its started, participated and needApply flags are false when never set,
     * and rewardInfo stays null until it is assigned.
     */
    public static class ActivityList {
        private String activityName;

        private String activityUrl;

        private String arrivalDay;

        private String currentStatus;

        /*
         * 是否需要报名
         */
        private boolean needApply;

        private String nextReward;

        /*
         * 是否参加了活动
         */
        private boolean participated;

        /*
         * 激励信息
         */
        private RewardInfo rewardInfo;

        private boolean started;

        private String tag;

        private String timeDisplay;

        public String getActivityName() {
            return activityName == null ? "" : activityName;
        }

        public String getActivityUrl() {
            return activityUrl == null ? "" : activityUrl;
        }

        public String getArrivalDay() {
            return arrivalDay == null ? "" : arrivalDay;
        }

        public String getCurrentStatus() {
            return currentStatus == null ? "" : currentStatus;
        }

        public String getNextReward() {
            return nextReward == null ? "" : nextReward;
        }

        /**
         * Can return null, so a caller reading reward fields must check for null first.
         */
        public RewardInfo getRewardInfo() {
            return rewardInfo;
        }

        /**
         * Unlike the other string getters in this class, tag has no null guard and returns null
         * when it was never set.
         */
        public String getTag() {
            return tag;
        }

        public String getTimeDisplay() {
            return timeDisplay == null ? "" : timeDisplay;
        }

        public boolean isNeedApply() {
            return needApply;
        }

        public boolean isParticipated() {
            return participated;
        }

        public boolean isStarted() {
            return started;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName == null ? "" : activityName;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl == null ? "" : activityUrl;
        }

        public void setArrivalDay(String arrivalDay) {
            this.arrivalDay = arrivalDay == null ? "" : arrivalDay;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus == null ? "" : currentStatus;
        }

        public void setNeedApply(boolean needApply) {
            this.needApply = needApply;
        }

        public void setNextReward(String nextReward) {
            this.nextReward = nextReward == null ? "" : nextReward;
        }

        public void setParticipated(boolean participated) {
            this.participated = participated;
        }

        public void setRewardInfo(RewardInfo rewardInfo) {
            this.rewardInfo = rewardInfo;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }

        /**
         * Stores the value as given, null included, which matches the unguarded getTag.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTimeDisplay(String timeDisplay) {
            this.timeDisplay = timeDisplay == null ? "" : timeDisplay;
        }

        /**
         * Reward details for one activity. The three string fields follow the same null-to-empty
         * rule, and rewardUnit is an int that is 0 when never set.
         */
        public static class RewardInfo {
            /*
             * 颜色
             */
            private String rewardColor;

            private String rewardMaxAmount;

            private String rewardText;

            private int rewardUnit;

            public String getRewardColor() {
                return rewardColor == null ? "" : rewardColor;
            }

            public String getRewardMaxAmount() {
                return rewardMaxAmount == null ? "" : rewardMaxAmount;
            }

            public String getRewardText() {
                return rewardText == null ? "" : rewardText;
            }

            public int getRewardUnit() {
                return rewardUnit;
            }

            public void setRewardColor(String rewardColor) {
                this.rewardColor = rewardColor == null ? "" : rewardColor;
            }

            public void setRewardMaxAmount(String rewardMaxAmount) {
                this.rewardMaxAmount = rewardMaxAmount == null ? "" : rewardMaxAmount;
            }

            public void setRewardText(String rewardText) {
                this.rewardText = rewardText == null ? "" : rewardText;
            }

            public void setRewardUnit(int rewardUnit) {
                this.rewardUnit = rewardUnit;
            }
        }
    }
}
