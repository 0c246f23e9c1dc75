/*
 * Screen shown when a plugin fails to load. Callers build its intent with getLaunchIntent, which
 * puts a message under ERROR_MSG. onCreate sets a fixed title and shows that message as a short
 * toast.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.pelbeza.commons.tools.Toasts;

public class PluginLoadFailed extends BaseToolbarActivity {

    public static final String ERROR_MSG = "error_msg";

    public static Intent getLaunchIntent(Context context, String errorMsg) {
        Intent intent = new Intent();
        intent.setClass(context, PluginLoadFailed.class);
        intent.putExtra(ERROR_MSG, errorMsg);
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_plugin_load_failed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("达达骑士教程");

        Bundle bundle = getIntentExtras();
        // Bundle.getString returns the fixed default text when the extra is absent or null, so
        // getLaunchIntent(context, null) still shows a message.
        Toasts.shortToast(bundle.getString(PluginLoadFailed.ERROR_MSG, "还没有相关的教程，敬请期待"));
    }
}
