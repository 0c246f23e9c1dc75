/*
 * Declares the Room database for local log records and hands out one shared instance, built on the
 * application context under the name "smart_log_db".
 */
package com.velvafen.smart.user.log;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LogDatabase extends RoomDatabase {
    /**
     * SMART SDK 日志本地存储数据库
     */
    private static volatile LogDatabase INSTANCE;

    public abstract LogDao getLogDao();

    public static LogDatabase getInstance(Context context) {
        // The volatile field lets this unlocked first check see a fully built instance, and the
        // second check inside the lock stops two threads from each building one.
        if (INSTANCE == null) {
            synchronized (LogDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            LogDatabase.class, "smart_log_db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
