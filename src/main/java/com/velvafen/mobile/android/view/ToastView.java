/*
 * Shows a centered toast whose root LinearLayout gets a blue background and a centered horizontal
 * layout, with an inflated layout appended after the default text.
 */
package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ToastView {

    public ToastView() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void toast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);

        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.btn_blue);
        v.setOrientation(LinearLayout.HORIZONTAL);
        v.setGravity(Gravity.CENTER);
        // The context must be an Activity, because the inflater comes from a cast to Activity.
        v.addView(((Activity) context).getLayoutInflater().inflate(R.layout.activity_route, null));

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

}
