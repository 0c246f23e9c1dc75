/*
 * Handles taps on the notice icon. A logged-out user is sent to login with request code 0. A
 * logged-in user opens the notice categories with request code 3. A successful return reaches
 * ActivityMain.onActivityResult, which refreshes the bottom layout unless the code matches the
 * camera request.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.android.activity.notice.NoticeCategoryActivity;
import com.velvafen.mobile.android.pojo.User;
import web.urls.WebUrls;

class NoticeClickListener implements View.OnClickListener {
    final ActivityMain activityMain;

    NoticeClickListener(ActivityMain activityMain) {
        this.activityMain = activityMain;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLogin()) {
            Intent intentTmp = new Intent(activityMain.getActivity(), ActivityLogin.class);
            activityMain.startActivityForResult(intentTmp, 0);
        } else {
            String url = WebUrls.getNoticeUrl();
            activityMain.startActivityForResult(NoticeCategoryActivity.createIntent2(activityMain.getActivity(), url), 3);
        }
    }
}
