/*
 * Injects a TaskOperationApi into the feedback check-result activity by writing it straight to the
 * activity's feedbackService field.
 */
package app.home.setting;

import com.velvafen.mobile.delivery.home.generalsetting.ActivityFeedbackCheckResult;

import app.delivery.api.TaskOperationApi;

public final class FeedbackResultBinder {
    public static void setPresenter(ActivityFeedbackCheckResult activityFeedbackCheckResult, TaskOperationApi taskOperationApi) {
        activityFeedbackCheckResult.feedbackService = taskOperationApi;
    }
}
