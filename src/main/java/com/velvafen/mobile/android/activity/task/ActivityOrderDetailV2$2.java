/*
 * Drives a once-per-second countdown on the activity's remainTime: each run lowers it by one and
 * reposts countdownRunnable through the handler, and at zero it calls stopTime instead.
 */
package com.velvafen.mobile.android.activity.task;

    class ActivityOrderDetailV2$2
        implements Runnable
    {

        public void run()
        {
            if (orderDetail.remainTime > 0)
            {
                // Starting at 2, two runs show 1 and then 0; the third run sees 0 and stops the
                // timer rather than reposting.
                orderDetail.remainTime = -1 + orderDetail.remainTime;
                orderDetail.handler.postDelayed(orderDetail.countdownRunnable, 1000L);
            } else
            {
                orderDetail.stopTime();
            }
            // Runs on both branches, so the final zero is also drawn.
            orderDetail.showRemainTime();
        }

        final ActivityOrderDetailV2 orderDetail;

        ActivityOrderDetailV2$2(ActivityOrderDetailV2 activityorderdetailv2)
        {
            orderDetail = activityorderdetailv2;
        }
    }
