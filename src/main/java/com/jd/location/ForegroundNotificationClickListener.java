package com.jd.location;

import android.content.Context;
import android.content.Intent;

/** Told when the user taps the location service's foreground notification. */
public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
