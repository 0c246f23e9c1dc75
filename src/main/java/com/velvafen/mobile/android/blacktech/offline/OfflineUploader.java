package com.velvafen.mobile.android.blacktech.offline;

import app.battery.collection.OfflineUploadTask;

/**
 * The older version's uploader of orders finished offline. The rows go to the same table of the
 * same database ("dada_app.sqlite", orderOfflineInfo) that the app's OfflineUploadTask reads, so
 * scheduling hands over to that task (it follows the remote switch and interval).
 */
public class OfflineUploader {

    public static class Scheduler {
        public static void schedule() {
            OfflineUploadTask.INSTANCE.updateLocation();
        }
    }
}
