package com.velvafen.smart.user.log;

import androidx.room.Dao;

/** Access to the SMART SDK's local log table; no caller reads or writes through it yet. */
@Dao
public interface LogDao {
}
