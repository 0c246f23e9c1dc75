package com.umeng.update;

/**
 * Stand-in for the old Umeng update SDK's dialog-button listener (not served): the update dialog
 * reports the button the user chose as a status code (5: the new version is downloading).
 */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
