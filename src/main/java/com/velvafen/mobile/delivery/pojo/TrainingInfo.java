/*
 * Describes one training entry and derives its display text and state from status codes. isOnline
 * and isPass are untyped, so each check accepts either an Integer or a Boolean.
 */
package com.velvafen.mobile.delivery.pojo;

public class TrainingInfo {
    public String trainingName;
    public int signUpStatus;
    public int trainingStatus;//1-完成(通过)；2-学习；3-报名；4-查看；5-复习
    public String trainingDesc; //培训描述
    public int descColor;//描述颜色
    public String iconUrl;
    public String trainingUrl;
    public int trainingType; //培训类型

    public Object isOnline;//  是否可以线上学习   Integer 或 Boolean

    public Object isPass;//  是否已通过   Integer 或 Boolean

    /**
     * A positive trainingStatus decides the text alone. Any other value, including 0, falls back
     * to isOnline and then signUpStatus. For example, status 0, offline and signUpStatus 2 gives
     * 查看, and status 6 gives an empty string.
     */
    public String getTrainingStateText() {
        if (trainingStatus > 0) {
            switch (trainingStatus) {
                case 1:
                    return "通过";
                case 2:
                    return "学习";
                case 3:
                    return "报名";
                case 4:
                    return "查看";
                case 5:
                    return "复习";
                default:
                    return "";
            }
        } else {
            if (isTrainingOnline()) {
                return "学习";
            } else {
                if (signUpStatus == 0) {
                    return "报名";
                } else {
                    return "查看";
                }
            }
        }
    }

    /**
     * Either condition is enough; for example, trainingStatus 0 with signUpStatus 1 gives true.
     */
    public boolean isOfflineTrainingSignUp() {
        return trainingStatus==3 || signUpStatus == 1;
    }

    //1可学习 0不可学习
    public boolean isTrainingOnline() {
        // Only Integer 1 or Boolean true count; null, another number, or any other type gives
        // false.
        return (isOnline instanceof Integer && ((int)isOnline == 1))
                || (isOnline instanceof Boolean && (boolean)isOnline);
    }

    // 1 或 true：已通过
    public boolean isTrainingPass() {
        // Uses the same Integer-or-Boolean test on isPass.
        return (isPass instanceof Integer && ((int)isPass == 1))
                || (isPass instanceof Boolean && (boolean)isPass);
    }
}
