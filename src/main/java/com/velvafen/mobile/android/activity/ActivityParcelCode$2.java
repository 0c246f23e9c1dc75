package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the code check result: on failure the input is cleared for another try.
 */
class ActivityParcelCode$2 extends ProgressSubscriber<ResponseBody>
{

    final ActivityParcelCode activity;

    @Override
    public void onFailure(BaseException baseexception)
    {
        super.onFailure(baseexception);
        activity.etParcelCodeFinish.setText("");
    }

    @Override
    public void onSuccess(ResponseBody responsebody)
    {
        // Only a response carrying a count clears the input and posts the event; without it the
        // typed code stays as it is.
        Integer count = responsebody.getContentChildAs("count", Integer.class);
        if (count != null)
        {
            activity.etParcelCodeFinish.setText("");
            EventBus.getDefault().post(new CarloadCheckEvent(count.intValue()));
        }
    }

    ActivityParcelCode$2(ActivityParcelCode activity, BaseView baseview)
    {
        super(baseview);
        this.activity = activity;
    }
}
